/*
 * Click handler bound to each option button in SelectPackageDialog; it remembers the button's row
 * and position. A plan or grade tap asks the dialog to load the next row for that entry's course
 * id and id. An hour tap checks the button at once and shows that combo's current price. It works
 * on the dialog's package-private fields directly, so the dialog's bean lists must line up index
 * for index with the buttons.
 */
package cn.taltatra.elearns.socialize;

import android.view.View;

import java.util.List;

final class PackageItemClickListener implements View.OnClickListener {
    private final SelectPackageDialog dialog;
    /**
     * items is the radio list of the row that owns the button. rowType is 0 for plan, 1 for
     * grade, 2 for hour. index is the button's place in the row.
     */
    private final List items;
    private final int rowType;
    private final int index;

    private PackageItemClickListener(SelectPackageDialog dialog, List items, int rowType, int index) {
        this.dialog = dialog;
        this.items = items;
        this.rowType = rowType;
        this.index = index;
    }

    public static View.OnClickListener create(SelectPackageDialog dialog, List items, int rowType, int index) {
        return new PackageItemClickListener(dialog, items, rowType, index);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while the row has no radios. The price is cleared first, so only an
        // hour tap leaves a price on screen.
        if (items != null && items.size() > 0) {
            dialog.priceTv.setText("");
            switch (rowType) {
                case 0:
                    if (dialog.learnPrograms != null && dialog.learnPrograms.size() > 0) {
                        dialog.loadComboData(rowType, index, items, dialog.learnPrograms.get(index).getCourseId(), dialog.learnPrograms.get(index).getId());
                        // Picking a new plan drops the hour check at once, before the grade
                        // request has returned.
                        dialog.hourRadios.get(dialog.selectedHourIndex).setChecked(false);
                    }
                    break;
                case 1:
                    if (dialog.comboGrades != null && dialog.comboGrades.size() > 0) {
                        dialog.loadComboData(rowType, index, items, dialog.comboGrades.get(index).getCourseId(), dialog.comboGrades.get(index).getId());
                    }
                    break;
                case 2:
                    if (dialog.combos != null && dialog.combos.size() > 0) {
                        // The hour row switches its radio here directly, while the plan and grade
                        // rows switch only after their request succeeds.
                        dialog.selectedHourIndex = dialog.selectRadio(dialog.selectedHourIndex, index, items);
                        // Appending an empty string turns the price, whatever its numeric type,
                        // into display text.
                        dialog.priceTv.setText(dialog.combos.get(index).getCurrentPrice() + "");
                    }
                    break;
            }
        }
    }
}
