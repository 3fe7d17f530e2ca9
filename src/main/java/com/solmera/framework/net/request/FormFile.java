package com.solmera.framework.net.request;

//用于Http提交 属性/值 键值对
public class FormFile {
    /**
     * equals is not overridden, so as a HashMap key in DownloadTask each instance is distinct.
     */
    public String name;  //属性名
    public String value; //值

    public FormFile() {
    }

    public FormFile(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
