/*
 * Empty base type for row holders; subclasses add the view fields that bindItem fills.
 */
package com.meltetec.study.adapter.list;

public class ViewHolder {
}
