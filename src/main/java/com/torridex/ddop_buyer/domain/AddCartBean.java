package com.torridex.ddop_buyer.domain;

/**
 * data of the AddCartApi reply. Callers only read the reply's code, so it declares no fields.
 */
public class AddCartBean {
}
