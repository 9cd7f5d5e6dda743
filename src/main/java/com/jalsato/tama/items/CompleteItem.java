/*
 * Holds a task's text together with its completion day as two plain strings, each readable and
 * replaceable through a getter and setter.
 */
package com.jalsato.tama.items;

public class CompleteItem {
    private String task;
    private String compDay;

    public CompleteItem(String task, String compDay) {
        this.task = task;
        this.compDay = compDay;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getCompDay() {
        return compDay;
    }

    public void setCompDay(String compDay) {
        this.compDay = compDay;
    }
}
