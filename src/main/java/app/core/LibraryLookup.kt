package app.core

/** Read-only lookup of one stored row by its id. */
internal suspend fun IptvSourceRepository.loadById(id: Long) = dao.getById(id)
