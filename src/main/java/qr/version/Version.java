/*
 * Holds a fixed table of thirty symbol versions, each with its full size, data size and
 * error-correction block layout, and looks a version up by its exact module dimensions. Each
 * Version works out its total codeword count once, in the constructor, from its ECBlocks, so
 * getTotalCodewords is a plain read. Versions 1 to 24 are square, and 25 to 30 are rectangular
 * with width smaller than height.
 */
package qr.version;

import com.google.zxing.FormatException;

/** Encapsulates a symbol version with its dimensions and error correction blocks. */
public final class Version
{
    /**
     * Built once when the class loads. forDimensions scans it, and no code shown changes it.
     */
    private static final Version[] VERSIONS = buildVersions();
  
    private final int versionNumber;
    private final int width;
    private final int height;
    /**
     * For versions 1 to 9 these are the width and height minus 2. From version 10 on they are much
     * smaller, e.g. 14 against 32 for version 10.
     */
    private final int dataWidth;
    private final int dataHeight;
    private final ECBlocks ecBlocks;
    /**
     * The sum over the block groups of count times (data codewords plus error-correction
     * codewords).
     */
    private final int totalCodewords;

    private Version(int versionNumber, int w, int h, int dw, int dh, ECBlocks ecBlocks) {
        this.versionNumber = versionNumber;
        this.width = w;
        this.height = h;
        this.dataWidth = dw;
        this.dataHeight = dh;
        this.ecBlocks = ecBlocks;

        // Calculate the total number of codewords
        int total = 0;
        // Every block in a version shares one error-correction count, so it is read once and added
        // to each block's data count. Version 1 gives 1 × (3 + 5) = 8. Version 24 gives 8 × (156 +
        // 62) + 2 × (155 + 62) = 1744 + 434 = 2178.
        int ecCodewords = ecBlocks.getECCodewordsPerBlock();
        ECBlock[] ecbArray = ecBlocks.getBlocks();
        for (ECBlock ecBlock : ecbArray) {
            total += ecBlock.getCount() * (ecBlock.getDataCodewords() + ecCodewords);
        }
        this.totalCodewords = total;
    }

    private static Version[] buildVersions() {
        // Entries are in version-number order, and each width and height pair occurs only once, so
        // a dimension lookup can match at most one entry.
        return new Version[] {
            new Version( 1,  10,  10,   8,   8, new ECBlocks(5, new ECBlock(1, 3))),
            new Version( 2,  12,  12,  10,  10, new ECBlocks(7, new ECBlock(1, 5))),
            new Version( 3,  14,  14,  12,  12, new ECBlocks(10, new ECBlock(1, 8))),
            new Version( 4,  16,  16,  14,  14, new ECBlocks(12, new ECBlock(1, 12))),
            new Version( 5,  18,  18,  16,  16, new ECBlocks(14, new ECBlock(1, 18))),
            new Version( 6,  20,  20,  18,  18, new ECBlocks(18, new ECBlock(1, 22))),
            new Version( 7,  22,  22,  20,  20, new ECBlocks(20, new ECBlock(1, 30))),
            new Version( 8,  24,  24,  22,  22, new ECBlocks(24, new ECBlock(1, 36))),
            new Version( 9,  26,  26,  24,  24, new ECBlocks(28, new ECBlock(1, 44))),
            new Version(10,  32,  32,  14,  14, new ECBlocks(36, new ECBlock(1, 62))),
            new Version(11,  36,  36,  16,  16, new ECBlocks(42, new ECBlock(1, 86))),
            new Version(12,  40,  40,  18,  18, new ECBlocks(48, new ECBlock(1, 114))),
            new Version(13,  44,  44,  20,  20, new ECBlocks(56, new ECBlock(1, 144))),
            new Version(14,  48,  48,  22,  22, new ECBlocks(68, new ECBlock(1, 174))),
            new Version(15,  52,  52,  24,  24, new ECBlocks(42, new ECBlock(2, 102))),
            new Version(16,  64,  64,  14,  14, new ECBlocks(56, new ECBlock(2, 140))),
            new Version(17,  72,  72,  16,  16, new ECBlocks(36, new ECBlock(4, 92))),
            new Version(18,  80,  80,  18,  18, new ECBlocks(48, new ECBlock(4, 114))),
            new Version(19,  88,  88,  20,  20, new ECBlocks(56, new ECBlock(4, 144))),
            new Version(20,  96,  96,  22,  22, new ECBlocks(68, new ECBlock(4, 174))),
            new Version(21, 104, 104,  24,  24, new ECBlocks(56, new ECBlock(6, 136))),
            new Version(22, 120, 120,  18,  18, new ECBlocks(68, new ECBlock(6, 175))),
            new Version(23, 132, 132,  20,  20, new ECBlocks(62, new ECBlock(8, 163))),
            new Version(24, 144, 144,  22,  22, new ECBlocks(62, new ECBlock(8, 156), new ECBlock(2, 155))),
            new Version(25,   8,  18,   6,  16, new ECBlocks(7, new ECBlock(1, 5))),
            new Version(26,   8,  32,   6,  14, new ECBlocks(11, new ECBlock(1, 10))),
            new Version(27,  12,  26,  10,  24, new ECBlocks(14, new ECBlock(1, 16))),
            new Version(28,  12,  36,  10,  16, new ECBlocks(18, new ECBlock(1, 22))),
            new Version(29,  16,  36,  14,  16, new ECBlocks(24, new ECBlock(1, 32))),
            new Version(30,  16,  48,  14,  22, new ECBlocks(28, new ECBlock(1, 49)))
        };
    }

    /**
     * Deduces version information from dimensions.
     *
     * @param columns width in modules
     * @param rows height in modules
     * @return Version for a symbol of those dimensions
     * @throws FormatException if a dimension is odd or no version matches
     */
    public static Version forDimensions(int columns, int rows) throws FormatException {
        // An odd width or height fails at once, since every size in the table is even.
        if ((columns & 0x01) != 0 || (rows & 0x01) != 0) {
            throw FormatException.getFormatInstance();
        }
        // Columns must equal width and rows must equal height, so a rectangular size has to be
        // passed the right way round: 8 by 18 gives version 25, while 18 by 8 throws.
        for (Version version : VERSIONS) {
            if (version.width == columns && version.height == rows)
                return version;
        }
      
        // Even dimensions that are not in the table, such as 30 by 30, also throw.
        throw FormatException.getFormatInstance();
    }

    public int getDataHeight() 
    {
        return dataHeight;
    }

    public int getDataWidth() 
    {
        return dataWidth;
    }
  
    ECBlocks getECBlocks() 
    {
        return ecBlocks;
    }

    /**
     * @return height of a symbol at this version
     */
    public int getHeight() 
    {
        return height;
    }

    /**
     * @return width of a symbol at this version
     */
    public int getWidth() 
    {
        return width;
    }
  
    /**
     *
     * @return the total number of codewords
     */
    public int getTotalCodewords() 
    {
        return totalCodewords;
    }

    /**
     * @return this version's version number between 1 and 30
     */
    public int getVersionNumber() 
    {
        return versionNumber;
    }


    @Override
    public String toString() 
    {
        // Prints just the number, e.g. 7.
        return String.valueOf(versionNumber);
    }

    /**
     * Error correction codewords per block and the blocks of this version.
     */
    static final class ECBlocks {
        private final int ecCodewordsPerBlock;
        /**
         * One group of equal blocks, or two groups for version 24, whose groups differ in data
         * size.
         */
        private final ECBlock[] blocks;

        ECBlock[] getBlocks() 
        {
            return blocks;
        }
    
        int getECCodewordsPerBlock() 
        {
            return ecCodewordsPerBlock;
        }
   
        private ECBlocks(int ecCodewordsPerBlock, ECBlock ecBlocks) 
        {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.blocks = new ECBlock[] { ecBlocks };
        }
    
        /**
         * Only version 24 uses this form, with 8 blocks of 156 data codewords and 2 blocks of 155.
         */
        private ECBlocks(int ecCodewordsPerBlock, ECBlock ecBlocks1, ECBlock ecBlocks2) {
            this.ecCodewordsPerBlock = ecCodewordsPerBlock;
            this.blocks = new ECBlock[] { ecBlocks1, ecBlocks2 };
        }
    }
  
    /**
     * Number of blocks and the data codewords in each of them.
     */
    static final class ECBlock 
    {
        /**
         * How many blocks of this data size the version has.
         */
        private final int count;
        private final int dataCodewords;
    
        int getCount() 
        {
            return count;
        }
    
        int getDataCodewords() 
        {
            return dataCodewords;
        }
    
        private ECBlock(int count, int dataCodewords) 
        {
            this.count = count;
            this.dataCodewords = dataCodewords;
        }
    }
}
