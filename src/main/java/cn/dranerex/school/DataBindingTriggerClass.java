/*
 * Empty class in the app package with no members or behavior.
 */
package cn.dranerex.school;

public class DataBindingTriggerClass {
}
