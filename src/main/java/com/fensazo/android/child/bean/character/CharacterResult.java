/*
 * Response wrapper whose data field carries one CharacterBean: the test's title, subtitle, rule
 * and question items.
 */
package com.fensazo.android.child.bean.character;

import com.fensazo.android.child.bean.NetworkResult;

import lombok.Data;

@Data
public class CharacterResult extends NetworkResult {


     /**data : {
          "title":"",
          "subTitle":"",
          "rule",
          "items":[选项]
                }
     */


    private CharacterBean data;

}
