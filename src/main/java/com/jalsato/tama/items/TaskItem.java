/*
 * Holds one to-do entry: its text, a dDay string, an int array date and a completion flag. Each
 * field has a set method and a matching change method that assign it the same way.
 */
package com.jalsato.tama.items;

public class TaskItem {
    private String task;
    private String dDay;
    private int[] date;
    private boolean complete;

    /**
     * The date array is stored by reference, so later writes to the caller's array show through
     * getDate and getDateFormat.
     */
    public TaskItem(String task, int[] newDate, String dDay, boolean complete) {
        this.task = task;
        this.date = newDate;
        this.dDay = dDay;
        this.complete = complete;

    }

    public Boolean getComplete() {
        return complete;
    }
    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setComplete(Boolean complete) {
        this.complete = complete;
    }





    public void changetask(String _task){
        this.task = _task;
    }
    public void changedDay(String _dDay){
        this.dDay = _dDay;
    }
    public void changeDate(int[] _date){
        this.date = _date;
    }
    public void changeComplete(boolean _complete){
        this.complete = _complete;
    }
    /**
     * A loc outside the array throws ArrayIndexOutOfBoundsException.
     */
    public int getDateFormat(int loc){
        return this.date[loc];
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }


    public int[] getDate() {
        return date;
    }

    public void setDate(int[] date) {
        this.date = date;
    }

    public String getdDay() {
        return dDay;
    }

    public void setdDay(String dDay) {
        this.dDay = dDay;
    }
}
