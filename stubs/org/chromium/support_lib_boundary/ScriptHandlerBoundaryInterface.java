/*
 * Stand-in for the system WebView's support-library glue: the handle of a document-start script.
 */
package org.chromium.support_lib_boundary;

public interface ScriptHandlerBoundaryInterface {
}
