package me.zalnerio.dexter.command;

import me.zalnerio.dexter.Dexter;

/**
 * A command class; creating one registers its {@link Command} handler with the server.
 */
public abstract class BaseCommand {

    protected Dexter main = Dexter.getInstance();

    public BaseCommand() {
        main.getCommandFramework().registerCommands(this);
    }

    public abstract void onCommand(CommandArgs command);
}
