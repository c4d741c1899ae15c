/*
 * Sorts ranks by weight from high to low.
 */
package me.zalnerio.dexter.rank;

import java.util.Comparator;

/**
 * Highest weight first.
 */
public class RankComparator implements Comparator<Rank> {

    @Override
    public int compare(Rank rank, Rank other) {
        // Arguments are swapped to reverse the order: weights 10 and 50 give 50 first.
        return Integer.compare(other.getWeight(), rank.getWeight());
    }
}
