package app.core;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Decoder lookups, handed on to media3's MediaCodecUtil: e lists the decoders of a MIME type as MT
 * entries, c gives the alternative MIME type a format can also be decoded as (null when none).
 */
public final class WT {
    private WT() {
    }

    public static List<MT> e(String mimeType, boolean secure, boolean tunneling) throws TT {
        List<MediaCodecInfo> infos;
        try {
            infos = MediaCodecUtil.getDecoderInfos(mimeType, secure, tunneling);
        } catch (MediaCodecUtil.DecoderQueryException e) {
            throw new TT(e);
        }
        List<MT> decoders = new ArrayList<>(infos.size());
        for (MediaCodecInfo info : infos) {
            decoders.add(new MT(info.name, info.capabilities));
        }
        return decoders;
    }

    public static String c(Xz format) {
        return MediaCodecUtil.getAlternativeCodecMimeType(new Format.Builder().setSampleMimeType(format.o).build());
    }
}
