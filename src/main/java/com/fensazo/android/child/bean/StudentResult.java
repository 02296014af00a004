/*
 * Network response whose data field carries the returned list of students.
 */
package com.fensazo.android.child.bean;

import java.util.ArrayList;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class StudentResult extends NetworkResult{
    private ArrayList<StudentBean> data;
}
