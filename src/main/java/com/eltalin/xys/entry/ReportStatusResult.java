/*
 * Models a response that holds a status code, a context text and a nested ReportStatus with three
 * integer flags. Unlike several other result types, it does not extend StatusResult, so it
 * declares its own status field. The flags are ints rather than booleans, and they are stored
 * without any range check.
 */
package com.eltalin.xys.entry;

public class ReportStatusResult {

    private int status;

    private String context;
    private ReportStatus dataInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public ReportStatus getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(ReportStatus dataInfo) {
        this.dataInfo = dataInfo;
    }

    /**
     * A non-static inner class; the outer object holds one instance in dataInfo, which stays null
     * until setDataInfo is called.
     */
    public class ReportStatus {
        private int isBlack;
        private int isComplaint;
        private int isReport;

        public int getIsBlack() {
            return isBlack;
        }

        public void setIsBlack(int isBlack) {
            this.isBlack = isBlack;
        }

        public int getIsComplaint() {
            return isComplaint;
        }

        public void setIsComplaint(int isComplaint) {
            this.isComplaint = isComplaint;
        }

        public int getIsReport() {
            return isReport;
        }

        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }
    }
}
