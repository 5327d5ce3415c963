/*
 * ImageError subtype whose constructors pass a response or a cause straight to ImageError.
 */
package com.zenverex.yishoubao.ui.selectpicture.support.tool;

public class ParseError extends ImageError {

    public ParseError() { }

    public ParseError(NetworkResponse response) { super(response); }

    public ParseError(Throwable cause) { super(cause); }
}
