// Stand-in (not the real Bukkit): scoreboards with objectives and scores (no teams), and their manager.
package standin;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.scoreboard.*;

/**
 * Keeps a board's objectives by name in registration order, and each objective keeps its entries'
 * scores in a map. Score objects only read and write that map, so two Score objects for the same
 * entry see the same value.
 */
public class StandInScoreboard implements Scoreboard {
    private final Map<String, Obj> objectives = Collections.synchronizedMap(new LinkedHashMap<>());

    private List<Obj> all() { synchronized (objectives) { return new ArrayList<>(objectives.values()); } }

    @Override
    public Objective registerNewObjective(String name, String criteria) {
        // The criteria argument is ignored and names are not length-checked, unlike CraftBukkit on
        // 1.8, which stores the criteria and rejects names over 16 characters.
        Obj objective = new Obj(this, name);
        if (objectives.putIfAbsent(name, objective) != null) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        return objective;
    }

    @Override public Objective getObjective(String name) { return objectives.get(name); }
    @Override public Objective getObjective(DisplaySlot slot) { return all().stream().filter(o -> o.slot == slot).findFirst().orElse(null); }
    @Override public Set<Objective> getObjectives() { return new LinkedHashSet<>(all()); }

    @Override
    public Set<String> getEntries() {
        Set<String> entries = new LinkedHashSet<>();
        for (Obj o : all()) entries.addAll(o.scores.keySet());
        return entries;
    }

    @Override
    public Set<Score> getScores(String entry) {
        Set<Score> result = new LinkedHashSet<>();
        for (Obj o : all()) if (o.scores.containsKey(entry)) result.add(new Sc(o, entry));
        return result;
    }

    @Override public void resetScores(String entry) { for (Obj o : all()) o.scores.remove(entry); }
    @Override public void clearSlot(DisplaySlot slot) { for (Obj o : all()) if (o.slot == slot) o.slot = null; }

    public static class Manager implements ScoreboardManager {
        private final StandInScoreboard main = new StandInScoreboard();

        @Override public Scoreboard getMainScoreboard() { return main; }
        @Override public Scoreboard getNewScoreboard() { return new StandInScoreboard(); }
    }

    static final class Obj implements Objective {
        private final StandInScoreboard board;
        private final String name;
        private volatile String displayName;
        private volatile DisplaySlot slot;
        private volatile boolean registered = true;
        final Map<String, Integer> scores = new ConcurrentHashMap<>();

        Obj(StandInScoreboard board, String name) {
            this.board = board;
            this.name = name;
            this.displayName = name;
        }

        private Obj check() {
            if (!registered) throw new IllegalStateException("Unregistered scoreboard component");
            return this;
        }

        Map<String, Integer> scoreMap() { return new HashMap<>(scores); } // for the console

        @Override public String getName() { return check().name; }
        @Override public String getDisplayName() { return check().displayName; }
        @Override public void setDisplayName(String displayName) { check().displayName = displayName; }
        @Override public DisplaySlot getDisplaySlot() { return check().slot; }

        @Override
        public void setDisplaySlot(DisplaySlot slot) {
            synchronized (board) {
                if (slot != null) board.clearSlot(slot);
                check().slot = slot;
            }
        }

        @Override public Score getScore(String entry) { return new Sc(check(), entry); }

        @Override
        public void unregister() {
            board.objectives.remove(check().name);
            registered = false;
        }

        @Override public Scoreboard getScoreboard() { return board; }
    }

    static final class Sc implements Score {
        private final Obj objective;
        private final String entry;

        Sc(Obj objective, String entry) {
            this.objective = objective;
            this.entry = entry;
        }

        @Override public String getEntry() { return entry; }
        @Override public Objective getObjective() { return objective; }
        @Override public int getScore() { return objective.check().scores.getOrDefault(entry, 0); }
        @Override public void setScore(int score) { objective.check().scores.put(entry, score); }
        @Override public boolean equals(Object o) { return o instanceof Sc && ((Sc) o).objective == objective && ((Sc) o).entry.equals(entry); }
        @Override public int hashCode() { return System.identityHashCode(objective) * 31 + entry.hashCode(); }
    }
}
