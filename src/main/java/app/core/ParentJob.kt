package app.core

/** A job that can be the parent of child jobs (kotlinx.coroutines' ParentJob, as JobChildNode sees it). */
interface ParentJob
