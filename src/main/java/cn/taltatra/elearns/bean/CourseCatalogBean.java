/*
 * Describes one node of a course catalog tree for a multi-type list adapter. Each node has its own
 * id, its parent's id in superId, a depth in level, child nodes in subList and the attachments it
 * lists in attachmentVo. getItemType hands the stored itemType to the adapter to choose a layout.
 */
package cn.taltatra.elearns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程课件目录
 */
public class CourseCatalogBean implements MultiItemEntity, Serializable {

    private List<CourseAttachmentBean> attachmentVo;
    private int id;
    private int itemType;
    private int level;
    List<CourseCatalogBean> subList;
    private int superId;
    private String title;

    public List<CourseAttachmentBean> getAttachmentVo() {
        return attachmentVo;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns itemType as set, with no mapping or range check, so every value set here must be one
     * the adapter knows.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getLevel() {
        return level;
    }

    public List<CourseCatalogBean> getSubList() {
        return subList;
    }

    public int getSuperId() {
        return superId;
    }

    public String getTitle() {
        return title;
    }

    public void setAttachmentVo(List<CourseAttachmentBean> attachmentVo) {
        this.attachmentVo = attachmentVo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSubList(List<CourseCatalogBean> subList) {
        this.subList = subList;
    }

    public void setSuperId(int superId) {
        this.superId = superId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
