package com.zenverex.yishoubao.ui.selectpicture.support.tool;

/**
 * Encapsulates a parsed response.
 */
public class Response<T> {

    /** Callback interface for delivering parsed responses. */
    public interface Listener<T> {
        /** Called when a response is received. */
        public void onResponse(T response);
    }

    /** Callback interface for delivering error responses. */
    public interface ErrorListener {
        /**
         * Called when an error has occurred.
         */
        public void onErrorResponse(ImageError error);
    }
    
    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /**
     * Returns a failed response containing the given error.
     */
    public static <T> Response<T> error(ImageError error) {
        return new Response<T>(error);
    }

    /** Parsed response, or null in the case of error. */
    public final T result;

    /** Cache metadata for this response, or null in the case of error. */
    public final Cache.Entry cacheEntry;

    /** Detailed error information, or null in the case of success. */
    public final ImageError error;

    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean intermediate = false;

    /**
     * Returns whether this response is considered successful.
     */
    public boolean isSuccess() {
        // Success depends only on error being null, so a success built with a null result still
        // counts as successful.
        return error == null;
    }


    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * An error response always has a null result and a null cache entry.
     */
    private Response(ImageError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
