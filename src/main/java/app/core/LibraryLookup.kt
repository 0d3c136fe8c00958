package app.core

/** Read-only lookup of one stored row by its id. */
internal suspend fun LibraryRepository.loadById(id: Long) = dao.getById(id)
