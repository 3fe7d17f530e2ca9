/*
 * Response wrapper holding two comment lists, normal and comment, plus an integer comment_count.
 */
package com.solmera.who.model;

import java.util.List;

public class AnonyGetNormalCommentModel extends DataModel {

    public Entity result;

    public static class Entity {
        public List<AnonyCommentModel> normal;
        public List<AnonyCommentModel> comment;
        public int comment_count;
    }

}
