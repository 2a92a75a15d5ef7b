// Stand-in for the host mediation SDK: the error-reporting module's component, looked up by type.
package ir.tapsell.sentry.di

interface SentryComponent
