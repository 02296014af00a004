/*
 * Holds a type, a role type and genius items; Lombok's @Data generates the accessors.
 */
package com.fensazo.android.child.bean.character;

import com.fensazo.android.child.bean.talent.GeniusTypeBean;

import java.util.List;

import lombok.Data;

@Data
public class SubjectBean {
    private int type;
    private int roleType;
    private List<GeniusTypeBean.GeniusItemsBean> itemsBeans;
}
