/*
 * Stand-in for the ManyToOne annotation of the afinal library (not served): marks a field that
 * afinal's SQLite mapping stores as a many-to-one relation.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ManyToOne {
}
