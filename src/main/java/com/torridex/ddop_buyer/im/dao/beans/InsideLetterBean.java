/*
 * Declares an entity type with only the inherited mId key.
 */
package com.torridex.ddop_buyer.im.dao.beans;

public class InsideLetterBean extends EntityBase {
}
