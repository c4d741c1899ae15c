/*
 * Converts parties to and from BSON documents for the MongoDB collection. In each document, id is
 * the leader's UUID string and members is a list. invites is a sub-document keyed by target UUID
 * string, each entry holding target and expiry fields. PartyManager uses deserialize to read what
 * serialize writes.
 */
package me.zalnerio.dexter.party;

import java.util.UUID;

import org.bson.Document;

public class PartySerializer {

    public static Party deserialize(Document document) {
        Party party = new Party(UUID.fromString(document.getString("id")));
        // Invites and members are optional; a document without them yields a party with empty
        // sets.
        Document invitesDocument = (Document) document.get("invites");

        if (invitesDocument != null) {
            invitesDocument.keySet().forEach(key -> {
                Document inviteDocument = (Document) invitesDocument.get(key);
                // An invite entry without a target field is skipped.
                if (inviteDocument.containsKey("target")) {
                    System.out.println("added invite");
                    party.getInvites().add(new PartyInvitation(UUID.fromString(inviteDocument.getString("target")), inviteDocument.getLong("expiry")));
                }
            });
        }

        if (document.containsKey("members")) {
            // Members are read back as UUID values, so they must be stored in a form the driver's
            // codec decodes to UUID.
            party.getMembers().addAll(document.getList("members", UUID.class));
        }

        return party;
    }

    public static Document serialize(Party party) {
        Document document = new Document("id", party.getLeader().toString());
        document.put("members", party.getMembers());
        Document invitesDocument = new Document();
        party.getInvites().forEach(entry -> {
        	Document inviteDocument;
        	
            // Invitations that share a target fold into one entry; whichever is iterated last sets
            // its fields, so expiries 600 and 1200 for one player leave the one that came last in
            // HashSet order.
            if (invitesDocument.containsKey(entry.getTarget().toString())) {
                inviteDocument = (Document) invitesDocument.get(entry.getTarget().toString());
            }
            else {
                inviteDocument = new Document();
            }
            
            inviteDocument.put("target", entry.getTarget().toString());
            inviteDocument.put("expiry", entry.getExpiry());
            invitesDocument.put(entry.getTarget().toString(), inviteDocument);
            
        });
        
        document.put("invites", invitesDocument);
        return document;
    }

}
