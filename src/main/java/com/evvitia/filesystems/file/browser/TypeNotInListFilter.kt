/*
 * Predicate that accepts a task type only when it is absent from the given list.
 */
package com.evvitia.filesystems.file.browser

import com.evvitia.filesystems.file.operations.tasks.FileTask

class TypeNotInListFilter(private val types: List<FileTask.Type>): (FileTask.Type) -> Boolean {
    override operator fun invoke(p1: FileTask.Type) = p1 !in types
}
