/*
 * Lombok's @Data makes this a plain data holder for one talent entry in a multi-type list,
 * carrying titles, icon links, explanation, suggestion and score.
 */
package com.fensazo.android.child.bean.talent;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

@Data
public class GeniusMultiItem implements MultiItemEntity {

    private int id;

    private String title;

    private String titleAbbd;

    private int startTime;

    private String iconLink;

    private String bigIconLink;

    private String insideIconLink;

    private String explain;

    private String suggest;

    private int score;

    private int type;

    /**
     * Hands back the stored type field, so a multi-type adapter chooses this row's layout from the
     * data itself.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
