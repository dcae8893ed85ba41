/*
 * Connects the reader's layout views to DocReaderActivity's annotated fields and clears them again
 * on unbind. The superclass binding handles the toolbar views it declares.
 */
package cn.taltatra.elearns.player;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.taltatra.elearns.R;
import cn.taltatra.elearns.base.ToolBarActivity_ViewBinding;

import com.baidu.bdocreader.BDocView;

public class DocReaderActivity_ViewBinding extends ToolBarActivity_ViewBinding {
    private DocReaderActivity target;

    @UiThread
    public DocReaderActivity_ViewBinding(DocReaderActivity target, View source) {
        // The parent binding runs first, so toolbar fields are set before this class's own
        // lookups.
        super(target, source);

        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type, so
        // a layout change that drops one of these views fails at bind time.
        target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
        target.dvDoc = Utils.findRequiredViewAsType(source, R.id.dv_doc, "field 'dvDoc'", BDocView.class);
        target.tvBigger = Utils.findRequiredViewAsType(source, R.id.tv_bigger, "field 'tvBigger'", TextView.class);
        target.tvSmaller = Utils.findRequiredViewAsType(source, R.id.tv_smaller, "field 'tvSmaller'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        DocReaderActivity target = this.target;
        // A second unbind throws instead of silently clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarRight = null;
        target.dvDoc = null;
        target.tvBigger = null;
        target.tvSmaller = null;
        target.progressBar = null;

        // Own fields are cleared before the parent clears the toolbar fields.
        super.unbind();
    }
}
