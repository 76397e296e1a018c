/*
 * Blocking helpers that wait for Future results and turn interruption or task failure into the
 * checked CantGetTaskResultException, keeping the original exception as its cause.
 */
package ru.galrivex.modis.utils.concurrent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class FutureUtils {
    public static <R> R getResult(Future<R> futureResult) throws CantGetTaskResultException {
        try {
            return futureResult.get();
        } catch (InterruptedException e) {
            throw new CantGetTaskResultException(e);
        } catch (ExecutionException e) {
            throw new CantGetTaskResultException(e);
        }
    }

    public static <R> List<R> getResults(List<Future<R>> futureResults) throws CantGetTaskResultException {
        List<R> results = new ArrayList<>(futureResults.size());
        // Results keep the order of the futures, and the first failing future ends the call, so
        // later futures are not waited on.
        for (Future<R> futureResult : futureResults) {
            results.add(getResult(futureResult));
        }
        return results;
    }
}
