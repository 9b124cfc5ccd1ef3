package com.torridex.ddop_buyer.im.svg;

/**
 * svg解析出错异常类
 * 
 */
public class SVGParseException extends RuntimeException {

    /**
     * SVGParseException
     * @param message message
     */
    public SVGParseException(String message) {
        super(message);
    }

    /**
     * SVGParseException
     * @param message message
     * @param cause cause
     */
    public SVGParseException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * SVGParseException
     * @param cause cause
     */
    public SVGParseException(Throwable cause) {
        super(cause);
    }
}
