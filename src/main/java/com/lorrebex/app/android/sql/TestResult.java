/*
 * Holds one stored test record: a nullable Long id key, a done flag and two result strings;
 * TestResult_Table reads and writes these public fields directly.
 */
package com.lorrebex.app.android.sql;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TestResult extends BaseModel {

    public Long id;

    public boolean testDone;

    public String audioResult;

    public String netResult;

    @Override
    public String toString() {
        return "TestResult{" +
                "id=" + id +
                ", testDone=" + testDone +
                ", audioResult='" + audioResult + '\'' +
                ", netResult='" + netResult + '\'' +
                '}';
    }
}
