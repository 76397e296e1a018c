/*
 * Finds, among a collection of item sets, combinations of items whose Jaccard score reaches a
 * threshold. mineFrequentItems builds an ItemDatabase with the filtering thresholds, runs a
 * JaccardItemSelector on its own ForkJoinPool, and returns only results with more than one item.
 * The selector walks a tree of databases and extends a branch only while its score stays at or
 * above the threshold.
 */
package ru.galrivex.texterra.core.nlp.annotators.ml.featureextractors.jim;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinTask;
import java.util.concurrent.RecursiveTask;
import java.util.stream.Collectors;

public final class JaccardItemMiner {
    private final double jaccardThreshold;
    
    private final FilteringThresholds filteringThresholds;

    public JaccardItemMiner(final double jaccardThreshold) {
        this(jaccardThreshold, new FilteringThresholds());
    }

    public JaccardItemMiner(final double jaccardThreshold, final FilteringThresholds filteringThresholds) {
        this.jaccardThreshold = jaccardThreshold;
        this.filteringThresholds = filteringThresholds;
    }

    public <T> Collection<JaccardItemSet<T>> mineFrequentItems(final Collection<Set<T>> itemSets) {
        final ItemDatabase<T> db = new ItemDatabaseFactory().create(itemSets, filteringThresholds);
        
        // A fresh pool is made on each call; invoke blocks until every forked task is done, so
        // shutting the pool down afterwards loses no work.
        final ForkJoinPool pool = new ForkJoinPool();
        
        final Collection<JaccardItemSet<T>> result = pool.invoke(new JaccardItemSelector<>(db, jaccardThreshold)).stream()
        	.filter(itemsWithJaccard -> itemsWithJaccard.length() > 1)
        	.collect(Collectors.toList());
        
        pool.shutdownNow();
        
        return result;
    }
    
    private static final class JaccardItemSelector<T> extends RecursiveTask<Collection<JaccardItemSet<T>>> {
    	private static final long serialVersionUID = 5123508797801220907L;

    	private final ItemDatabase<T> db;
    	
    	private final double jaccardThreshold;

		public JaccardItemSelector(final ItemDatabase<T> db, final double jaccardThreshold) {
			this.db = db;
			this.jaccardThreshold = jaccardThreshold;
		}

		@Override
		protected Collection<JaccardItemSet<T>> compute() {
			if (db.isEmpty()) {
				return Collections.emptyList();
			}
			
			final Collection<JaccardItemSet<T>> result = new ArrayList<>();
			
			final LinkedList<ItemDatabase<T>> subTasks = new LinkedList<>();
			
			subTasks.add(db);
			
			final List<ForkJoinTask<Collection<JaccardItemSet<T>>>> forked = new ArrayList<>();
			
			// Each round keeps the first pending database for this thread and forks all the
			// others. Because reducedOnFirstItem is queued before withoutFirstItem, the reduced
			// branch continues here and the other branch is forked in the next round.
			while (!subTasks.isEmpty()) {
				final ItemDatabase<T> currentDb = subTasks.pop();
				
				while (!subTasks.isEmpty()) {
					final ItemDatabase<T> toFork = subTasks.pop();
					forked.add(new JaccardItemSelector<T>(toFork, jaccardThreshold).fork());
				}
				
				final JaccardItemSet<T> itemsWithJaccard = currentDb.getJaccardItemSet();
				
				// Only a database scoring at or above the threshold is recorded and refined
				// further; withoutFirstItem is queued whatever the score.
				if (itemsWithJaccard.getJaccard() >= jaccardThreshold) {
					result.add(itemsWithJaccard);
					
					addNonEmptyDb(subTasks, currentDb.reducedOnFirstItem());
				}
				
				addNonEmptyDb(subTasks, currentDb.withoutFirstItem());
			}
			
			// Results of forked tasks are gathered only after the local walk ends.
			forked.forEach(task -> result.addAll(task.join()));
			
			return result;
		}
		
		private void addNonEmptyDb(final LinkedList<ItemDatabase<T>> subTasks, final ItemDatabase<T> db) {
			if (!db.isEmpty()) {
				subTasks.add(db);
			}
		}
    }
}
