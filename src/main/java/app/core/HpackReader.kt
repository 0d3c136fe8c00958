package app.core

import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Reads HPACK header data from a [BufferedInput].
 *
 * The `(flags, generation)` constructor uses the same fields for an adaptive permit limiter:
 * [headerTableSizeSetting] holds the minimum and [maxDynamicTableByteCount] the maximum number of
 * permits, [nextHeaderIndex] the current limit, [headerCount] the permits in use,
 * [dynamicTableByteCount] the run of calls without a generation change, [headerList] the
 * generation function, [source] the [Mutex] and [dynamicTable] the queue of waiters.
 */
class HpackReader {
    var headerTableSizeSetting: Int
    var maxDynamicTableByteCount: Int
    val headerList: Any
    val source: Any
    var nextHeaderIndex: Int
    var dynamicTable: Any
    var headerCount: Int = 0
    var dynamicTableByteCount: Int = 0

    constructor(flags: Int, generation: () -> Int) {
        // With flags 0 this gives min 1, max 6 and an initial limit of 4. Bit 1 raises the initial
        // limit to 6, bit 2 raises the minimum to 2, and bit 4 raises the maximum to 14.
        val minPermits = if ((flags and 2) != 0) 2 else 1
        val maxPermits = if ((flags and 4) != 0) 14 else 6
        val initialPermits = if ((flags and 1) != 0) 6 else 4
        headerTableSizeSetting = minPermits
        maxDynamicTableByteCount = maxPermits
        headerList = generation
        source = Mutex()
        nextHeaderIndex = initialPermits.coerceIn(minPermits, maxPermits)
        dynamicTable = ArrayDeque<CompletableDeferred<Unit>>()
    }

    constructor(input: ByteSource) {
        headerList = ArrayList<HeaderEntry>()
        dynamicTable = arrayOfNulls<HeaderEntry>(8)
        // The table fills from the end toward index 0. nextHeaderIndex is the next free slot, and
        // the newest entry sits at nextHeaderIndex + 1.
        nextHeaderIndex = 7
        headerCount = 0
        dynamicTableByteCount = 0
        // 4096 bytes is the HPACK default header table size.
        headerTableSizeSetting = 4096
        maxDynamicTableByteCount = 4096
        source = Streams.buffer(input)
    }

    /** Waits until a permit is free and takes it. */
    suspend fun awaitIdle() {
        val waiters = dynamicTable as ArrayDeque<CompletableDeferred<Unit>>
        val mutex = source as Mutex
        while (true) {
            // A woken waiter does not receive a permit. It loops and competes again under the
            // lock.
            val waiter = mutex.withLock {
                if (headerCount < nextHeaderIndex) {
                    headerCount++
                    return
                }
                CompletableDeferred<Unit>().also { waiters.addLast(it) }
            }
            try {
                waiter.await()
            } catch (e: CancellationException) {
                mutex.withLock { waiters.remove(waiter) }
                throw e
            }
        }
    }

    /** Evicts entries from the dynamic table. Returns number evicted. */
    fun evictToSize(bytes: Int): Int {
        var count = 0
        if (bytes > 0) {
            var toEvict = bytes
            val table = dynamicTable as Array<HeaderEntry?>
            var i = table.size - 1
            // Eviction starts at the oldest entry, the last slot, and stops once enough bytes are
            // freed or no entries remain.
            while (i >= nextHeaderIndex && toEvict > 0) {
                val entrySize = table[i]!!.hpackSize
                toEvict -= entrySize
                dynamicTableByteCount -= entrySize
                headerCount--
                count++
                i--
            }
            // This moves the surviving entries over the freed slots so that the entries stay
            // contiguous and end at the last slot.
            System.arraycopy(table, nextHeaderIndex + 1, table, nextHeaderIndex + 1 + count, headerCount)
            nextHeaderIndex += count
        }
        return count
    }

    /** Returns the name of the static or dynamic table entry at [item]. */
    @Throws(IOException::class)
    fun getEntry(item: Int): ByteBlock {
        if (item >= 0 && item <= HpackTables.staticTable.size - 1) {
            return HpackTables.staticTable[item].name
        }
        // Adjust header field index.
        val index = nextHeaderIndex + 1 + (item - HpackTables.staticTable.size)
        val table = dynamicTable as Array<HeaderEntry?>
        // item equal to staticTable.size maps to nextHeaderIndex + 1, the newest dynamic entry.
        // Anything outside the live range throws, reporting a 1-based index.
        if (index > nextHeaderIndex && index <= nextHeaderIndex + headerCount && index < table.size) {
            val entry = table[index]
            if (entry != null) return entry.name
        }
        throw IOException("Header index too large " + (item + 1))
    }

    /** Insert [entry] instance into dynamic table. */
    fun insertEntry(entry: HeaderEntry) {
        (headerList as ArrayList<HeaderEntry>).add(entry)
        // headerList receives the entry even when it is too large to be kept in the dynamic table.
        val delta = entry.hpackSize

        // An entry larger than the whole table empties the table instead.
        if (delta > maxDynamicTableByteCount) {
            Arrays.fill(dynamicTable as Array<HeaderEntry?>, null)
            nextHeaderIndex = (dynamicTable as Array<HeaderEntry?>).size - 1
            headerCount = 0
            dynamicTableByteCount = 0
            return
        }

        // We need to evict entries from the top of the stack if the new size exceeds the max size.
        evictToSize(dynamicTableByteCount + delta - maxDynamicTableByteCount)

        val table = dynamicTable as Array<HeaderEntry?>
        // This runs only when every slot is occupied. The old entries move to the upper half of
        // the doubled array, which keeps their order, and insertion resumes just below them.
        if (headerCount + 1 > table.size) {
            val newArray = arrayOfNulls<HeaderEntry>(table.size * 2)
            System.arraycopy(table, 0, newArray, table.size, table.size)
            nextHeaderIndex = table.size - 1
            dynamicTable = newArray
        }

        // Now add the new entry.
        val index = nextHeaderIndex--
        (dynamicTable as Array<HeaderEntry?>)[index] = entry
        headerCount++
        dynamicTableByteCount += delta
    }

    /**
     * Reads a length-prefixed string from [source], Huffman decoding it when the high bit of the
     * first byte is set.
     */
    @Throws(EOFException::class)
    fun readByteString(): ByteBlock {
        val input = source as BufferedInput
        val firstByte = input.readByte().toInt()
        // A set high bit means the string is Huffman coded. The other seven bits start the length.
        val isCompressed = firstByte and 0x80 == 0x80  // 1xxxxxxx
        val length = readVarInt(firstByte and 0xff, 127)
        return if (isCompressed) {
            val byteCount = length.toLong()
            // The whole encoded string must be buffered before it is decoded.
            input.require(byteCount)
            val src = input.buffer.readByteArray(byteCount)
            val root = HuffmanCodec.root
            val out = ByteArrayOutputStream()
            var node = root
            var accumulator = 0
            var accBits = 0

            src.forEach { x ->
                accumulator = (accumulator shl 8) or (x.toInt() and 0xff)
                accBits += 8

                while (accBits >= 8) {
                    // Each node has 256 children indexed by the next 8 bits. A leaf consumes only
                    // terminalBitCount bits and leaves the rest for the next code. Only low bits
                    // are read, so bits shifted out of the Int do not matter.
                    node = (node.children as Array<HuffmanNode>)[accumulator ushr (accBits - 8) and 0xff]
                    if (node.children == null) {
                        out.write(node.symbol)
                        accBits -= node.terminalBitCount
                        node = root
                    } else {
                        accBits -= 8
                    }
                }
            }

            while (accBits > 0) {
                // The remaining bits are padded with zeros. When a code needs more bits than
                // remain, the leftover bits are treated as padding and dropped.
                val child = (node.children as Array<HuffmanNode>)[accumulator shl (8 - accBits) and 0xff]
                if (child.children != null || child.terminalBitCount > accBits) {
                    break
                }
                out.write(child.symbol)
                accBits -= child.terminalBitCount
                node = root
            }

            ByteBlock(out.toByteArray())
        } else {
            input.readBytes(length)
        }
    }

    fun readVarInt(firstByte: Int, prefixMask: Int): Int {
        val prefix = firstByte and prefixMask
        // Worked example with mask 31, a full prefix, then the bytes 0x9a and 0x0a: 31 + 26 + (10
        // shl 7) = 1337.
        if (prefix < prefixMask) {
            return prefix // This was a single byte value.
        }

        // This is a multibyte value. Read 7 bits at a time.
        var result = prefixMask
        var shift = 0
        while (true) {
            val b = (source as BufferedInput).readByte().toInt() and 0xff

            if (b and 0x80 != 0) { // Equivalent to (b >= 0x80) since b is an unsigned byte.
                // A continuation byte at shift 28 would carry bits beyond 32.
                if (shift >= 28) throw IOException("HPACK integer too large")
                result += b and 0x7f shl shift // Strip off the high bit.
                shift += 7
            } else {
                if (shift >= 28 && b > 7) throw IOException("HPACK integer too large")
                result += b shl shift // Final byte.
                if (result < 0) throw IOException("HPACK integer too large")
                break
            }
        }

        return result
    }

    /** Wakes queued waiters while permits are free. */
    fun drainQueue() {
        // The number of free permits is computed under the caller's mutex, so it matches
        // headerCount.
        var count = nextHeaderIndex - headerCount
        val waiters = dynamicTable as ArrayDeque<CompletableDeferred<Unit>>
        while (count > 0 && waiters.isNotEmpty()) {
            val pending = waiters.removeFirst()
            pending.complete(Unit)
            count--
        }
    }

    /**
     * Runs [block] under a permit. The limit halves (down to the minimum) when the generation
     * changed while [block] ran, and grows by one (up to the maximum) after ten runs in a row
     * without a change.
     */
    suspend fun <T> withRetry(
        block: suspend () -> T
    ): T {
        val generation = headerList as () -> Int
        val mutex = source as Mutex
        // The permit is taken before the generation is read, and the finally block always gives it
        // back, even when block throws.
        awaitIdle()
        val startGeneration = generation()
        try {
            return block()
        } finally {
            val changed = generation() != startGeneration
            withContext(NonCancellable) { mutex.withLock {
                headerCount--
                if (changed) {
                    dynamicTableByteCount = 0
                    // For example, a limit of 6 with a minimum of 1 drops to 3, while a limit of 2
                    // with a minimum of 2 stays at 2.
                    nextHeaderIndex = maxOf(nextHeaderIndex / 2, headerTableSizeSetting)
                } else if (++dynamicTableByteCount >= 10) {
                    // At the maximum the run counter keeps rising without any change to the limit.
                    if (nextHeaderIndex < maxDynamicTableByteCount) {
                        nextHeaderIndex++
                        dynamicTableByteCount = 0
                    }
                }
                drainQueue()
            } }
        }
    }
}
