/*
 * Names one multipart upload part: the file name sent and the form field it belongs to; addStream
 * uses it as a map key.
 */
package com.solmera.framework.net.request;

//用于Http提交 属性/值 键值对
public class FormFile {
    public String fileName;  //文件名
    public String parameterName; //表单字段名

    public FormFile() {
    }

    public FormFile(String fileName, String parameterName) {
        this.fileName = fileName;
        this.parameterName = parameterName;
    }
}
