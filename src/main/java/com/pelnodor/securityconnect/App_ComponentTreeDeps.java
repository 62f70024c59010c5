/*
 * Empty final class with no members, fields or methods declared.
 */
package com.pelnodor.securityconnect;

public final class App_ComponentTreeDeps {
}
