/*
 * Collects field/value string pairs in two parallel lists, and add appends to both so that
 * position i in each list belongs to the same pair.
 */
package com.britevex.calendar;

import java.util.ArrayList;

public class CalendarEvent
{
 ArrayList<String> field=new ArrayList<String>();
 ArrayList<String> data=new ArrayList<String>();

 public void add(String field,String data)
 {
  this.field.add(field);
  this.data.add(data);
 }
 
}
