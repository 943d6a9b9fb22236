// Stand-in for Google Play services' AutocompletePredictionBuffer: the suggestions for one query, unusable once released.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The suggestions of one query. After {@link #release()} reading an item throws
 * {@link IllegalStateException}.
 */
public final class AutocompletePredictionBuffer implements Result, Iterable<AutocompletePrediction> {
    private final Status mStatus;
    private List<AutocompletePrediction> mPredictions;

    AutocompletePredictionBuffer(Status status, List<AutocompletePrediction> predictions) {
        mStatus = status;
        mPredictions = new ArrayList<>(predictions);
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    public int getCount() {
        return mPredictions == null ? 0 : mPredictions.size();
    }

    public AutocompletePrediction get(int position) {
        if (mPredictions == null) {
            throw new IllegalStateException("Buffer is released");
        }
        return mPredictions.get(position);
    }

    @Override
    public Iterator<AutocompletePrediction> iterator() {
        return new Iterator<AutocompletePrediction>() {
            private int mPosition = 0;

            @Override
            public boolean hasNext() {
                return mPosition < getCount();
            }

            @Override
            public AutocompletePrediction next() {
                return get(mPosition++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public void release() {
        mPredictions = null;
    }
}
