/*
 * Wraps an iterator and yields only the elements the filter accepts, staying one match ahead. The
 * constructor buffers the first match, and each next returns the buffered value while searching
 * for the following one. hasNext only reports whether a match is buffered, and remove is
 * unsupported.
 */
package com.torberex.gma.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class FilteredIterator<T> implements Iterator<T> {

    public interface Filter {
        boolean matches(Object obj);
    }

    private Iterator<T> mIterator;
    private Filter mFilter;
    private T mNextValue;
    private boolean mHasNext;

    public FilteredIterator(Iterator iterator, Filter filter) {
        mIterator = iterator;
        mFilter = filter;
        mNextValue = null;
        mHasNext = false;

        findNext();
    }

    public boolean hasNext() {
        return mHasNext;
    }

    public T next() {
        if (!mHasNext) {
            throw new NoSuchElementException();
        }

        return findNext();
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the previously buffered value and buffers the next match. When the source runs out,
     * mHasNext becomes false but the old buffered value is still returned, so the last match is
     * delivered.
     */
    private T findNext() {
        T result = mNextValue;

        while (mIterator.hasNext()) {
            T maybeNext = mIterator.next();

            if (mFilter.matches(maybeNext)) {
                mHasNext = true;
                mNextValue = maybeNext;
                return result;
            }
        }

        mHasNext = false;
        return result;
    }
}
