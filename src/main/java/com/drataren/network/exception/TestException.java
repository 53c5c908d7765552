package com.drataren.network.exception;

/**
 * The server answered with an error status; the message is the body of its reply.
 */
public class TestException extends Exception {
    /**
     * The message is the whole body as received, empty when the reply had none.
     */
    public TestException(String body) {
        super(body);
    }
}
