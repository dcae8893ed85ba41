// Stand-in for the Baidu doc reader's document description: where the document is (its cloud id
// or a local file), its page count, start page and title.
package com.baidu.bdocreader;

public class BDocInfo {
    private final String host;
    private final String docId;
    private final String docType;
    private final String token;
    private int totalPage;
    private int startPage = 1;
    private String localFileDir;
    private String docTitle;

    public BDocInfo(String host, String docId, String docType, String token) {
        this.host = host;
        this.docId = docId;
        this.docType = docType;
        this.token = token;
    }

    public BDocInfo setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public BDocInfo setStartPage(int startPage) {
        this.startPage = startPage;
        return this;
    }

    int getStartPage() {
        return startPage;
    }

    public BDocInfo setLocalFileDir(String localFileDir) {
        this.localFileDir = localFileDir;
        return this;
    }

    String getLocalFileDir() {
        return localFileDir;
    }

    String getDocId() {
        return docId;
    }

    public BDocInfo setDocTitle(String docTitle) {
        this.docTitle = docTitle;
        return this;
    }

    public String getDocTitle() {
        return docTitle;
    }
}
