/*
 * Response wrapper that delivers the created comment as an AnonyCommentModel.
 */
package com.solmera.who.model;

/**
 * 添加评论结果
 */
public class AnonyAddCommentModel extends DataModel {

    public AnonyCommentModel result;

}
