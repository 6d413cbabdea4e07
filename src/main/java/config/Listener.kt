package config

/** A receiver of the statistics SDK's payloads (launch, install, ad, deep link, conversion). */
interface Listener
