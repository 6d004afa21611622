/*
 * A mutable holder for one option's text, which the constructor sets and the getter and setter
 * read and replace.
 */
package cn.dranerex.school.widget.view.FilterWheelView;

/**
 * One option of the filter wheel.
 */
public class FilterOptionsEntity {
    private String option;

    public FilterOptionsEntity(String option) {
        this.option = option;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
