/*
 * Holds one AdapterProvider for the whole process. Each registerProvider call replaces the
 * previous one, and it stays null until a provider is registered.
 */
package com.pellario.lib.toolkit.adapter

class ViewBinderRegistry {
    companion object {
        var sLoadViewBinderProvider: AdapterProvider? = null

        fun registerProvider(provider: AdapterProvider) {
            sLoadViewBinderProvider = provider
        }
    }
}
