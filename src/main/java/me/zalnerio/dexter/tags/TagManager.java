/*
 * Keeps an in-memory map of tag id to tag name that mirrors the tags collection in MongoDB.
 * loadTags replaces the map's contents from the database. The add and remove methods change the
 * map and the matching document together. The lookups scan the map without regard to case, while
 * the commands check ids through getTags with exact keys.
 */
package me.zalnerio.dexter.tags;

import com.mongodb.client.FindIterable;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

import java.util.HashMap;
import java.util.Map;

import me.zalnerio.dexter.mongo.CoreMongo;

import org.bson.Document;

public class TagManager {

    /**
     * Keyed by tag id, with the raw tag name (which may hold '&' colour codes) as the value.
     */
    private HashMap<String, String> tags = new HashMap<>();

    public void removeTagById(String tagId) {
        tags.remove(tagId);
        CoreMongo.getInstance().getTags().deleteOne(Filters.eq("tagId", tagId));
    }

    public void addTagById(String tagId, String tagName) {
        tags.put(tagId, tagName);
        Document document = new Document();
        document.put("tagId", tagId);
        document.put("tagName", tagName);
        // Upsert on the tagId filter: an existing document with this id is replaced, otherwise a
        // new one is inserted.
        CoreMongo.getInstance().getTags().replaceOne(Filters.eq("tagId", tagId),
                document, new ReplaceOptions().upsert(true));

    }


    public void loadTags() {
        FindIterable<Document> documents = CoreMongo.getInstance().getTags().find();

        if (documents == null) {
            return;
        }

        // The old contents are dropped only after the query returns, so a null result leaves the
        // current map untouched.
        tags.clear();

        for (Document document : documents) {
            // Documents without a tagId are skipped; a missing tagName is stored as a null value.
            if (document.containsKey("tagId")) {
                tags.put(document.getString("tagId"), document.getString("tagName"));
            }
        }
    }

    public String getTagById(String tagId) {
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(tagId)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Returns the first match in HashMap order, so if two ids share a name, which one comes back
     * is not fixed.
     */
    public String getTagIdByName(String tagName) {
        for (Map.Entry<String, String> entry : tags.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(tagName)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Returns the live map, so changes made by callers alter the manager's state without touching
     * the database.
     */
    public HashMap<String, String> getTags() {
        return tags;
    }

    public void setTags(HashMap<String, String> tags) {
        this.tags = tags;
    }
}
