/*
 * Carries an integer code and an int buffer filled in chunks: setSize allocates the buffer, then
 * each setCache call copies one chunk in at an offset.
 */
package com.soldeza.inputset.bean;

public class CodeBean extends BaseBean {

    private int code;
    private int size;
    private int cacheLength;
    private int[] cache;

    public CodeBean() {
    }

    public CodeBean(int code) {
        this.setCode(code);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        // Replaces any earlier buffer with a zeroed one, so call this before setCache.
        cache = new int[size];
    }

    public int[] getCache() {
        return cache;
    }

    public void setCache(int index, int[] cache) {
        // cacheLength adds up chunk lengths, not offsets: writing 3 ints at index 0 and then 2 at
        // index 3 gives 5.
        setCacheLength(getCacheLength() + cache.length);
        System.arraycopy(cache, 0, this.cache, index, cache.length);
    }

    public int getCacheLength() {
        return cacheLength;
    }

    public void setCacheLength(int cacheLength) {
        this.cacheLength = cacheLength;
    }
}
