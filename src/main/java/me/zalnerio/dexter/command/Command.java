package me.zalnerio.dexter.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a command handler. A dotted name is a subcommand: "rank.create" answers "/rank create".
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {

    String name();

    String[] aliases() default {};

    /**
     * Empty: anyone may run it.
     */
    String permission() default "";

    boolean requiresPlayer() default false;
}
