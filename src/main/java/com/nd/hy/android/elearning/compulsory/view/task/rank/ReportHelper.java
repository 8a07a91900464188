/*
 * Adds a margin to a total people count that grows with the count: under 20 adds 3, under 50 adds
 * 5, under 100 adds 10, larger counts add 15.
 */
package com.nd.hy.android.elearning.compulsory.view.task.rank;

/**
 * 根据总人数返回加上余量后的数值
 */
public class ReportHelper {

    /**
     * For example, 30 falls in the under-50 band and returns 35, and 150 returns 165.
     */
    public static int setMacLine(int totalPeopleCount) {

        int lineCount = totalPeopleCount;
                if (lineCount < 20) {
                    return lineCount + 3;
                } else if (lineCount < 50) {
                    return lineCount + 5;
                } else if (lineCount < 100) {
                    return lineCount + 10;
                } else if (lineCount < 200) {
                    return lineCount + 15;
                } else {
                    return lineCount + 15;
                }
    }
}
