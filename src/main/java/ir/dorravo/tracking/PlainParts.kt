/*
 * Declares EventBus, SessionManager, SessionStamp and TaskQueue, classes with no members or
 * behavior.
 */
package ir.dorravo.tracking

class EventBus

class SessionManager

class SessionStamp

class TaskQueue
