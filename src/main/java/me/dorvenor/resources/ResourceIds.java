/*
 * Declares a final class with an empty body and no members.
 */
package me.dorvenor.resources;

public final class ResourceIds {
}
