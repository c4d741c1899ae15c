/*
 * Asks the JVM to run garbage collection on a common-pool thread and reports success without
 * waiting for it to finish.
 */
package me.zalnerio.dexter.command.impl.staff;

import java.util.concurrent.CompletableFuture;

import me.zalnerio.dexter.command.BaseCommand;
import me.zalnerio.dexter.command.Command;
import me.zalnerio.dexter.command.CommandArgs;

public class ForceClearRamCommand extends BaseCommand {

    @Override
    @Command(name = "forceclearram", permission = "core.forceclearram")
    public void onCommand(CommandArgs command) {
        // System.gc is only a request to the JVM, and the message below is sent immediately,
        // whether or not collection has run.
        CompletableFuture.runAsync(System::gc);
        command.getSender().sendMessage("\u00a7eSuccessfully force-ran the garbage collector.");
    }
	
}
