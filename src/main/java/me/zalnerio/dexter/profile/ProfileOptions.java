/*
 * Holds a profile's chat preference flags; Lombok generates the accessors and the no-argument
 * constructor Profile calls.
 */
package me.zalnerio.dexter.profile;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class ProfileOptions {

    /**
     * Profile never saves or loads these options, so every new Profile starts with these defaults.
     */
    private boolean receivePrivateMessages = true, playPrivateMessageSound = true, socialSpy = false;
}
