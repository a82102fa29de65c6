/*
 * Builds a fixed three-level lookup of small non-negative shorts and exposes it through the public
 * tables field. Nothing is read from outside, so every instance starts with identical contents.
 * The constructor fills the four layers in order, each as 36 separately allocated rows. It sets
 * only the nonzero cells, leaves the rest at Java's default of 0, and assigns the finished
 * structure to the field as its last step. Reads go tables[layer][row][column], with layer 0 to 3,
 * row 0 to 35 and column 0 to 37. There are no other methods and no static state.
 */
package unnamed;

/**
 * Declared final, so no subclass can exist; the constructor filling the field is the class's only
 * behavior.
 */
public final class StateTable
{
	// Four layers, each 36 rows of 38 values.
	public short[][][] tables;
	
	/**
	 * Takes no arguments and depends on no input, so it cannot fail on bad data. Each call
	 * allocates 149 arrays: the outer one, four layers and 144 rows, holding 5,472 shorts in all.
	 * Building an instance per lookup repeats that whole allocation every time.
	 */
	public StateTable()
	{
		// Holds the four layers while they are built. It stays local until the last statement, so
		// tables is null for the whole of construction.
		short[][][] levels = new short[4][][];
		
		{
			// Layer 0 is the sparsest. Its nonzero values come only from 10, 13, 15, 16, 33, 34,
			// 39, 41, 42 and 58. Rows 0 to 3, 5, 6, 20, 29, 31 and 33 to 35 are left entirely
			// zero.
			short[][] level1 = new short[36][];
			{
				// Rows with no nonzero cell are still allocated as full 38-wide arrays rather than
				// left null. For example, tables[0][0][c] reads 0 for any c from 0 to 37 instead
				// of throwing NullPointerException.
				level1[0] = new short[38];
				level1[1] = new short[38];
				level1[2] = new short[38];
				level1[3] = new short[38];
				{
					// Each braced block declares its own local named rows, which actually holds
					// the 38 column values of one row. The block scope lets the same name be
					// reused for the next row, and cells not assigned here keep the default 0.
					short[] rows = new short[38];
					rows[20] = 34;
					rows[23] = 13;
					rows[24] = 34;
					rows[26] = 34;
					// Storing the finished row in slot 4 makes tables[0][4][23] read 13 and
					// tables[0][4][20] read 34, while tables[0][4][21] stays 0.
					level1[4] = rows;
				}
				level1[5] = new short[38];
				level1[6] = new short[38];
				{
					short[] rows = new short[38];
					rows[30] = 58;
					level1[7] = rows;
				}
				{
					// Row 8 holds 58, 41 and 39 at columns 8, 15 and 20. Column 15 also holds 41
					// in rows 9 and 10, so those three rows share that cell value.
					short[] rows = new short[38];
					rows[8] = 58;
					rows[15] = 41;
					rows[20] = 39;
					level1[8] = rows;
				}
				{
					short[] rows = new short[38];
					rows[4] = 41;
					rows[15] = 41;
					level1[9] = rows;
				}
				{
					short[] rows = new short[38];
					rows[15] = 41;
					rows[22] = 39;
					level1[10] = rows;
				}
				{
					short[] rows = new short[38];
					rows[16] = 58;
					level1[11] = rows;
				}
				{
					short[] rows = new short[38];
					// This row has a single nonzero cell: tables[0][12][1] is 10 and the other 37
					// columns are 0.
					rows[1] = 10;
					level1[12] = rows;
				}
				{
					// Row 13 puts 34 in the even columns 0, 2, 4 and 6 and 42 at column 13; the
					// odd columns between stay 0.
					short[] rows = new short[38];
					rows[0] = 34;
					rows[2] = 34;
					rows[4] = 34;
					rows[6] = 34;
					rows[13] = 42;
					level1[13] = rows;
				}
				{
					short[] rows = new short[38];
					rows[13] = 33;
					rows[18] = 39;
					level1[14] = rows;
				}
				{
					short[] rows = new short[38];
					rows[10] = 58;
					rows[18] = 39;
					level1[15] = rows;
				}
				{
					short[] rows = new short[38];
					rows[2] = 58;
					rows[13] = 41;
					level1[16] = rows;
				}
				{
					short[] rows = new short[38];
					rows[3] = 58;
					rows[13] = 41;
					rows[14] = 58;
					rows[21] = 58;
					level1[17] = rows;
				}
				{
					short[] rows = new short[38];
					rows[13] = 41;
					rows[15] = 58;
					rows[18] = 39;
					level1[18] = rows;
				}
				{
					short[] rows = new short[38];
					rows[7] = 39;
					rows[9] = 39;
					rows[30] = 58;
					level1[19] = rows;
				}
				// Row 20 of layer 0 is all zero, although rows 19 and 21 are not.
				level1[20] = new short[38];
				{
					short[] rows = new short[38];
					rows[28] = 58;
					level1[21] = rows;
				}
				{
					short[] rows = new short[38];
					rows[11] = 58;
					rows[14] = 41;
					rows[15] = 58;
					rows[22] = 58;
					rows[26] = 39;
					rows[28] = 39;
					level1[22] = rows;
				}
				{
					short[] rows = new short[38];
					rows[14] = 41;
					level1[23] = rows;
				}
				{
					short[] rows = new short[38];
					rows[14] = 41;
					rows[19] = 39;
					rows[22] = 42;
					rows[31] = 41;
					level1[24] = rows;
				}
				{
					short[] rows = new short[38];
					rows[9] = 34;
					rows[11] = 41;
					rows[14] = 34;
					rows[19] = 39;
					level1[25] = rows;
				}
				{
					short[] rows = new short[38];
					rows[11] = 41;
					level1[26] = rows;
				}
				{
					short[] rows = new short[38];
					rows[5] = 58;
					rows[11] = 41;
					rows[23] = 34;
					rows[32] = 16;
					level1[27] = rows;
				}
				{
					short[] rows = new short[38];
					rows[11] = 41;
					level1[28] = rows;
				}
				level1[29] = new short[38];
				{
					// Row 30 holds 58 at columns 8 and 24 and 34 at columns 17 and 21.
					short[] rows = new short[38];
					rows[8] = 58;
					rows[17] = 34;
					rows[21] = 34;
					rows[24] = 58;
					level1[30] = rows;
				}
				level1[31] = new short[38];
				{
					short[] rows = new short[38];
					rows[20] = 15;
					rows[25] = 58;
					level1[32] = rows;
				}
				level1[33] = new short[38];
				level1[34] = new short[38];
				// The last three rows of layer 0 are all zero, closing the layer at exactly 36
				// rows.
				level1[35] = new short[38];
			}
			// Layer 0 goes into slot 0 of the local array; callers still see nothing.
			levels[0] = level1;
		}
		{
			// Layer 1 is the densest of the four. Most rows from 1 to 34 fill a long run of
			// neighbouring columns, and its nonzero values range from 1 to 78. Only rows 0 and 35
			// are entirely zero.
			short[][] level2 = new short[36][];
			{
				level2[0] = new short[38];
				{
					short[] rows = new short[38];
					// Row 1 fills only columns 32 to 35, so tables[1][1][31] is 0 and
					// tables[1][1][35] is 3.
					rows[32] = 2;
					rows[33] = 2;
					rows[34] = 2;
					rows[35] = 3;
					level2[1] = rows;
				}
				{
					// Row 2 runs from column 30 to 36, leaving column 37 at 0.
					short[] rows = new short[38];
					rows[30] = 2;
					rows[31] = 33;
					rows[32] = 34;
					rows[33] = 34;
					rows[34] = 34;
					rows[35] = 34;
					rows[36] = 35;
					level2[2] = rows;
				}
				{
					short[] rows = new short[38];
					// In row 3 the run covers columns 29 to 37, reaching the last valid column
					// index.
					rows[29] = 38;
					rows[30] = 33;
					rows[31] = 61;
					rows[32] = 36;
					rows[33] = 36;
					rows[34] = 52;
					rows[35] = 50;
					rows[36] = 60;
					rows[37] = 34;
					level2[3] = rows;
				}
				{
					short[] rows = new short[38];
					// Row 4 leaves columns 27 and 28 at 0 inside its run, so a zero cell in this
					// layer does not mark the end of a row's data.
					rows[21] = 1;
					rows[22] = 1;
					rows[23] = 1;
					rows[24] = 1;
					rows[25] = 1;
					rows[26] = 40;
					rows[29] = 3;
					rows[30] = 41;
					rows[31] = 36;
					rows[32] = 36;
					rows[33] = 52;
					rows[34] = 51;
					rows[35] = 3;
					rows[36] = 49;
					rows[37] = 50;
					level2[4] = rows;
				}
				{
					short[] rows = new short[38];
					rows[19] = 38;
					rows[20] = 1;
					rows[21] = 15;
					rows[22] = 3;
					rows[23] = 1;
					rows[24] = 1;
					rows[25] = 1;
					rows[26] = 1;
					rows[28] = 3;
					rows[29] = 3;
					rows[30] = 49;
					rows[31] = 36;
					rows[32] = 36;
					rows[33] = 43;
					rows[34] = 1;
					rows[35] = 3;
					rows[36] = 3;
					rows[37] = 48;
					level2[5] = rows;
				}
				{
					short[] rows = new short[38];
					rows[19] = 46;
					rows[20] = 1;
					rows[21] = 1;
					rows[22] = 1;
					rows[23] = 2;
					rows[24] = 5;
					rows[25] = 1;
					rows[26] = 1;
					rows[27] = 16;
					rows[28] = 1;
					rows[29] = 15;
					rows[30] = 1;
					rows[31] = 41;
					rows[32] = 36;
					rows[33] = 43;
					rows[34] = 1;
					rows[35] = 3;
					rows[36] = 48;
					rows[37] = 56;
					level2[6] = rows;
				}
				{
					// Row 7 has two separate runs, columns 9 to 12 and 19 to 36, with zeros at
					// columns 13 to 18 between them.
					short[] rows = new short[38];
					rows[9] = 2;
					rows[10] = 2;
					rows[11] = 3;
					rows[12] = 3;
					rows[19] = 54;
					rows[20] = 38;
					rows[21] = 1;
					rows[22] = 1;
					rows[23] = 5;
					rows[24] = 20;
					rows[25] = 14;
					rows[26] = 2;
					rows[27] = 1;
					rows[28] = 1;
					rows[29] = 1;
					rows[30] = 1;
					rows[31] = 41;
					rows[32] = 36;
					rows[33] = 43;
					rows[34] = 40;
					rows[35] = 55;
					rows[36] = 56;
					level2[7] = rows;
				}
				{
					short[] rows = new short[38];
					// Row 8 likewise splits into columns 7 to 13 and 19 to 35.
					rows[7] = 38;
					rows[8] = 1;
					rows[9] = 1;
					rows[10] = 3;
					rows[11] = 2;
					rows[12] = 2;
					rows[13] = 2;
					rows[19] = 54;
					rows[20] = 1;
					rows[21] = 1;
					rows[22] = 12;
					rows[23] = 21;
					rows[24] = 21;
					rows[25] = 22;
					rows[26] = 2;
					rows[27] = 1;
					rows[28] = 2;
					rows[29] = 33;
					rows[30] = 34;
					rows[31] = 61;
					rows[32] = 52;
					rows[33] = 51;
					rows[34] = 48;
					rows[35] = 63;
					level2[8] = rows;
				}
				{
					short[] rows = new short[38];
					rows[7] = 38;
					rows[8] = 1;
					rows[9] = 3;
					rows[10] = 3;
					rows[11] = 1;
					rows[12] = 1;
					rows[13] = 1;
					rows[14] = 1;
					rows[15] = 1;
					rows[16] = 1;
					rows[19] = 1;
					rows[20] = 3;
					rows[21] = 1;
					rows[22] = 20;
					rows[23] = 21;
					rows[24] = 29;
					rows[25] = 30;
					rows[26] = 1;
					rows[27] = 33;
					rows[28] = 34;
					rows[29] = 61;
					rows[30] = 36;
					rows[31] = 36;
					rows[32] = 43;
					rows[33] = 40;
					rows[34] = 56;
					level2[9] = rows;
				}
				{
					short[] rows = new short[38];
					rows[2] = 1;
					rows[3] = 1;
					rows[4] = 1;
					rows[5] = 1;
					rows[6] = 2;
					rows[7] = 1;
					rows[8] = 1;
					rows[9] = 3;
					rows[10] = 1;
					rows[11] = 1;
					rows[12] = 1;
					rows[13] = 23;
					rows[14] = 1;
					rows[15] = 15;
					rows[16] = 1;
					rows[17] = 1;
					rows[18] = 1;
					rows[19] = 1;
					rows[20] = 12;
					rows[21] = 13;
					rows[22] = 21;
					rows[23] = 22;
					rows[24] = 2;
					rows[25] = 2;
					rows[26] = 33;
					rows[27] = 61;
					rows[28] = 36;
					rows[29] = 36;
					rows[30] = 52;
					rows[31] = 50;
					rows[32] = 51;
					rows[33] = 48;
					level2[10] = rows;
				}
				{
					short[] rows = new short[38];
					// Row 11 fills every column from 1 to 33 without a gap; only columns 0 and 34
					// to 37 are 0.
					rows[1] = 4;
					rows[2] = 1;
					rows[3] = 1;
					rows[4] = 1;
					rows[5] = 2;
					rows[6] = 1;
					rows[7] = 1;
					rows[8] = 1;
					rows[9] = 2;
					rows[10] = 9;
					rows[11] = 10;
					rows[12] = 11;
					rows[13] = 3;
					rows[14] = 3;
					rows[15] = 1;
					rows[16] = 1;
					rows[17] = 7;
					rows[18] = 13;
					rows[19] = 13;
					rows[20] = 21;
					rows[21] = 29;
					rows[22] = 21;
					rows[23] = 30;
					rows[24] = 1;
					rows[25] = 40;
					rows[26] = 61;
					rows[27] = 36;
					rows[28] = 36;
					rows[29] = 36;
					rows[30] = 51;
					rows[31] = 2;
					rows[32] = 48;
					rows[33] = 56;
					level2[11] = rows;
				}
				{
					short[] rows = new short[38];
					// Rows 12 to 15 start their run at column 0; here tables[1][12][0] is 38.
					rows[0] = 38;
					rows[1] = 4;
					rows[2] = 4;
					rows[3] = 1;
					rows[4] = 1;
					rows[5] = 2;
					rows[6] = 16;
					rows[7] = 1;
					rows[8] = 9;
					rows[9] = 10;
					rows[10] = 18;
					rows[11] = 18;
					rows[12] = 18;
					rows[13] = 10;
					rows[14] = 10;
					rows[15] = 11;
					rows[16] = 3;
					rows[17] = 3;
					rows[18] = 28;
					rows[19] = 29;
					rows[20] = 30;
					rows[21] = 2;
					rows[22] = 6;
					rows[23] = 1;
					rows[24] = 1;
					rows[25] = 48;
					// Columns 26 to 29 of row 12 all hold 67. Rows 13 to 17 repeat one constant
					// over the same region: 75 in row 13, 70 in rows 14 and 16, 78 in row 15, and
					// 78 in columns 27 to 29 of row 17.
					rows[26] = 67;
					rows[27] = 67;
					rows[28] = 67;
					rows[29] = 67;
					rows[30] = 55;
					rows[31] = 55;
					rows[32] = 56;
					level2[12] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 38;
					rows[1] = 2;
					rows[2] = 4;
					rows[3] = 2;
					rows[4] = 5;
					rows[5] = 1;
					rows[6] = 1;
					rows[7] = 2;
					rows[8] = 17;
					rows[9] = 18;
					rows[10] = 18;
					rows[11] = 26;
					rows[12] = 18;
					rows[13] = 18;
					rows[14] = 26;
					rows[15] = 27;
					rows[16] = 1;
					rows[17] = 1;
					rows[18] = 1;
					rows[19] = 3;
					rows[20] = 1;
					rows[21] = 16;
					rows[22] = 2;
					rows[23] = 1;
					rows[24] = 48;
					rows[25] = 56;
					rows[26] = 75;
					rows[27] = 75;
					rows[28] = 75;
					rows[29] = 75;
					rows[30] = 63;
					level2[13] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 46;
					rows[1] = 2;
					rows[2] = 4;
					rows[3] = 12;
					rows[4] = 21;
					rows[5] = 14;
					rows[6] = 1;
					rows[7] = 1;
					rows[8] = 25;
					rows[9] = 26;
					rows[10] = 27;
					rows[11] = 2;
					rows[12] = 25;
					rows[13] = 27;
					rows[14] = 1;
					rows[15] = 3;
					rows[16] = 3;
					rows[17] = 16;
					rows[18] = 3;
					rows[19] = 1;
					rows[20] = 1;
					rows[21] = 2;
					rows[22] = 1;
					rows[23] = 40;
					rows[24] = 56;
					// Row 14 skips column 25, so tables[1][14][25] is 0 between 56 at column 24
					// and 70 at column 26; row 15 leaves the same gap.
					rows[26] = 70;
					rows[27] = 70;
					rows[28] = 70;
					rows[29] = 70;
					level2[14] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 54;
					rows[1] = 46;
					rows[2] = 4;
					rows[3] = 20;
					rows[4] = 21;
					rows[5] = 21;
					rows[6] = 8;
					rows[7] = 1;
					rows[8] = 2;
					rows[9] = 1;
					rows[10] = 2;
					rows[11] = 3;
					rows[12] = 5;
					rows[13] = 3;
					rows[14] = 3;
					rows[15] = 2;
					rows[16] = 15;
					rows[17] = 1;
					rows[18] = 1;
					rows[19] = 3;
					rows[20] = 1;
					rows[21] = 1;
					rows[22] = 1;
					rows[23] = 2;
					rows[24] = 56;
					rows[26] = 78;
					rows[27] = 78;
					rows[28] = 78;
					rows[29] = 78;
					level2[15] = rows;
				}
				{
					short[] rows = new short[38];
					rows[1] = 54;
					rows[2] = 38;
					rows[3] = 28;
					rows[4] = 29;
					rows[5] = 30;
					rows[6] = 3;
					rows[7] = 3;
					rows[8] = 3;
					rows[9] = 16;
					rows[10] = 2;
					rows[11] = 12;
					rows[12] = 21;
					rows[13] = 13;
					rows[14] = 13;
					rows[15] = 8;
					rows[16] = 1;
					rows[17] = 9;
					rows[18] = 10;
					rows[19] = 10;
					rows[20] = 10;
					rows[21] = 11;
					rows[22] = 1;
					rows[23] = 2;
					rows[24] = 2;
					rows[26] = 70;
					rows[27] = 70;
					rows[28] = 70;
					rows[29] = 70;
					level2[16] = rows;
				}
				{
					short[] rows = new short[38];
					rows[2] = 38;
					rows[3] = 1;
					rows[4] = 1;
					rows[5] = 33;
					rows[6] = 34;
					rows[7] = 35;
					rows[8] = 1;
					rows[9] = 1;
					rows[10] = 1;
					rows[11] = 20;
					rows[12] = 21;
					rows[13] = 21;
					rows[14] = 21;
					rows[15] = 14;
					rows[16] = 1;
					rows[17] = 17;
					rows[18] = 18;
					rows[19] = 18;
					rows[20] = 18;
					rows[21] = 18;
					rows[22] = 11;
					rows[23] = 2;
					rows[24] = 1;
					rows[25] = 3;
					rows[26] = 2;
					rows[27] = 78;
					rows[28] = 78;
					rows[29] = 78;
					level2[17] = rows;
				}
				{
					short[] rows = new short[38];
					rows[2] = 1;
					rows[3] = 1;
					rows[4] = 33;
					rows[5] = 61;
					rows[6] = 36;
					rows[7] = 43;
					rows[8] = 1;
					rows[9] = 1;
					rows[10] = 1;
					rows[11] = 28;
					rows[12] = 21;
					rows[13] = 29;
					rows[14] = 21;
					rows[15] = 22;
					rows[16] = 1;
					rows[17] = 25;
					rows[18] = 26;
					rows[19] = 18;
					rows[20] = 18;
					rows[21] = 18;
					rows[22] = 19;
					rows[23] = 1;
					rows[24] = 1;
					rows[25] = 24;
					rows[26] = 3;
					rows[27] = 1;
					rows[28] = 15;
					rows[29] = 1;
					level2[18] = rows;
				}
				{
					short[] rows = new short[38];
					rows[1] = 38;
					rows[2] = 33;
					rows[3] = 34;
					rows[4] = 61;
					rows[5] = 36;
					rows[6] = 52;
					rows[7] = 51;
					rows[8] = 3;
					rows[9] = 3;
					rows[10] = 3;
					rows[11] = 2;
					rows[12] = 6;
					rows[13] = 1;
					rows[14] = 28;
					rows[15] = 29;
					rows[16] = 8;
					rows[17] = 1;
					rows[18] = 1;
					rows[19] = 25;
					rows[20] = 26;
					rows[21] = 18;
					rows[22] = 19;
					rows[23] = 1;
					rows[24] = 23;
					rows[25] = 1;
					rows[26] = 3;
					rows[27] = 3;
					rows[28] = 1;
					rows[29] = 1;
					rows[30] = 2;
					rows[31] = 40;
					level2[19] = rows;
				}
				{
					short[] rows = new short[38];
					rows[1] = 33;
					rows[2] = 61;
					rows[3] = 36;
					rows[4] = 36;
					rows[5] = 52;
					rows[6] = 51;
					rows[7] = 1;
					rows[8] = 3;
					rows[9] = 1;
					rows[10] = 40;
					rows[11] = 55;
					rows[12] = 55;
					rows[13] = 46;
					rows[14] = 3;
					rows[15] = 3;
					rows[16] = 1;
					rows[17] = 1;
					rows[18] = 3;
					rows[19] = 3;
					rows[20] = 2;
					rows[21] = 25;
					rows[22] = 18;
					rows[23] = 11;
					rows[24] = 1;
					rows[25] = 1;
					rows[26] = 48;
					rows[27] = 38;
					rows[28] = 3;
					rows[29] = 23;
					rows[30] = 1;
					rows[31] = 40;
					level2[20] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 38;
					rows[1] = 41;
					rows[2] = 36;
					rows[3] = 36;
					rows[4] = 36;
					rows[5] = 43;
					rows[6] = 2;
					rows[7] = 24;
					rows[8] = 3;
					rows[9] = 15;
					rows[10] = 3;
					rows[11] = 47;
					rows[12] = 47;
					rows[13] = 62;
					rows[14] = 55;
					rows[15] = 55;
					rows[16] = 55;
					rows[17] = 46;
					rows[18] = 1;
					rows[19] = 23;
					rows[20] = 1;
					rows[21] = 2;
					rows[22] = 17;
					rows[23] = 19;
					rows[24] = 2;
					rows[25] = 40;
					rows[26] = 64;
					rows[27] = 1;
					rows[28] = 1;
					rows[29] = 1;
					rows[30] = 1;
					rows[31] = 48;
					level2[21] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 38;
					rows[1] = 49;
					rows[2] = 50;
					rows[3] = 36;
					rows[4] = 36;
					rows[5] = 60;
					rows[6] = 35;
					rows[7] = 1;
					rows[8] = 9;
					rows[9] = 10;
					rows[10] = 11;
					rows[11] = 3;
					rows[12] = 1;
					rows[13] = 1;
					rows[14] = 47;
					rows[15] = 47;
					rows[16] = 47;
					rows[17] = 62;
					rows[18] = 46;
					rows[19] = 1;
					rows[20] = 1;
					rows[21] = 2;
					rows[22] = 17;
					rows[23] = 19;
					rows[24] = 1;
					rows[25] = 48;
					rows[26] = 1;
					rows[27] = 1;
					rows[28] = 1;
					rows[29] = 1;
					rows[30] = 40;
					rows[31] = 56;
					level2[22] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 38;
					rows[1] = 3;
					rows[2] = 3;
					rows[3] = 41;
					rows[4] = 36;
					rows[5] = 36;
					rows[6] = 43;
					rows[7] = 1;
					rows[8] = 25;
					rows[9] = 18;
					rows[10] = 19;
					rows[11] = 3;
					rows[12] = 1;
					rows[13] = 16;
					rows[14] = 1;
					rows[15] = 1;
					rows[16] = 1;
					rows[17] = 1;
					rows[18] = 62;
					rows[19] = 55;
					rows[20] = 55;
					rows[21] = 38;
					rows[22] = 26;
					rows[23] = 27;
					rows[24] = 40;
					rows[25] = 64;
					rows[26] = 1;
					rows[27] = 12;
					rows[28] = 14;
					rows[29] = 1;
					rows[30] = 40;
					level2[23] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 46;
					rows[1] = 1;
					rows[2] = 33;
					rows[3] = 61;
					rows[4] = 36;
					rows[5] = 36;
					rows[6] = 43;
					rows[7] = 1;
					rows[8] = 3;
					rows[9] = 17;
					rows[10] = 18;
					rows[11] = 10;
					rows[12] = 11;
					rows[13] = 1;
					rows[14] = 1;
					rows[15] = 1;
					rows[16] = 1;
					rows[17] = 1;
					rows[18] = 3;
					rows[19] = 47;
					rows[20] = 47;
					rows[21] = 1;
					rows[22] = 2;
					rows[23] = 2;
					rows[24] = 3;
					rows[25] = 1;
					rows[26] = 1;
					rows[27] = 20;
					rows[28] = 22;
					rows[29] = 1;
					rows[30] = 1;
					level2[24] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 54;
					rows[1] = 38;
					rows[2] = 41;
					rows[3] = 36;
					rows[4] = 52;
					rows[5] = 50;
					rows[6] = 51;
					rows[7] = 1;
					rows[8] = 3;
					rows[9] = 25;
					rows[10] = 18;
					rows[11] = 18;
					rows[12] = 27;
					rows[13] = 9;
					rows[14] = 10;
					rows[15] = 10;
					rows[16] = 11;
					rows[17] = 1;
					rows[18] = 1;
					rows[19] = 15;
					rows[20] = 3;
					rows[21] = 1;
					rows[22] = 3;
					rows[23] = 1;
					rows[24] = 3;
					rows[25] = 1;
					rows[26] = 1;
					rows[27] = 28;
					rows[28] = 21;
					rows[29] = 14;
					rows[30] = 1;
					rows[31] = 1;
					level2[25] = rows;
				}
				{
					short[] rows = new short[38];
					rows[1] = 46;
					rows[2] = 49;
					rows[3] = 50;
					rows[4] = 51;
					rows[5] = 1;
					rows[6] = 1;
					rows[7] = 2;
					rows[8] = 3;
					rows[9] = 1;
					rows[10] = 17;
					rows[11] = 19;
					rows[12] = 24;
					rows[13] = 17;
					rows[14] = 26;
					rows[15] = 27;
					rows[16] = 1;
					rows[17] = 2;
					rows[18] = 1;
					rows[19] = 1;
					rows[20] = 1;
					rows[21] = 1;
					rows[22] = 9;
					rows[23] = 10;
					rows[24] = 11;
					rows[25] = 1;
					rows[26] = 24;
					rows[27] = 1;
					rows[28] = 20;
					rows[29] = 29;
					rows[30] = 8;
					rows[31] = 24;
					rows[32] = 40;
					level2[26] = rows;
				}
				{
					short[] rows = new short[38];
					rows[1] = 54;
					rows[2] = 55;
					rows[3] = 55;
					rows[4] = 46;
					rows[5] = 1;
					rows[6] = 1;
					rows[7] = 1;
					rows[8] = 15;
					rows[9] = 1;
					rows[10] = 17;
					rows[11] = 18;
					rows[12] = 10;
					rows[13] = 27;
					rows[14] = 1;
					rows[15] = 1;
					rows[16] = 1;
					rows[17] = 16;
					rows[18] = 1;
					rows[19] = 2;
					rows[20] = 2;
					rows[21] = 10;
					rows[22] = 18;
					rows[23] = 18;
					rows[24] = 19;
					rows[25] = 1;
					rows[26] = 1;
					rows[27] = 1;
					rows[28] = 6;
					rows[29] = 1;
					rows[30] = 1;
					rows[31] = 1;
					rows[32] = 48;
					level2[27] = rows;
				}
				{
					short[] rows = new short[38];
					// Rows 28 to 34 start their first nonzero cell at columns 2, 5, 6, 7, 8, 18
					// and 19 respectively. The nonzero area therefore shifts rightward toward the
					// bottom of the layer.
					rows[2] = 63;
					rows[3] = 63;
					rows[4] = 54;
					rows[5] = 55;
					rows[6] = 38;
					rows[7] = 16;
					rows[8] = 1;
					rows[9] = 1;
					rows[10] = 25;
					rows[11] = 26;
					rows[12] = 27;
					rows[13] = 1;
					rows[14] = 1;
					rows[15] = 1;
					rows[16] = 1;
					rows[17] = 1;
					rows[18] = 2;
					rows[19] = 15;
					rows[20] = 1;
					rows[21] = 25;
					rows[22] = 18;
					rows[23] = 18;
					rows[24] = 19;
					rows[25] = 2;
					rows[26] = 2;
					rows[27] = 1;
					rows[28] = 40;
					rows[29] = 55;
					rows[30] = 55;
					rows[31] = 55;
					rows[32] = 56;
					level2[28] = rows;
				}
				{
					short[] rows = new short[38];
					rows[5] = 63;
					rows[6] = 46;
					rows[7] = 1;
					rows[8] = 1;
					rows[9] = 1;
					rows[10] = 1;
					rows[11] = 1;
					rows[12] = 1;
					rows[13] = 1;
					rows[14] = 48;
					rows[15] = 55;
					rows[16] = 55;
					rows[17] = 38;
					rows[18] = 2;
					rows[19] = 2;
					rows[20] = 1;
					rows[21] = 1;
					rows[22] = 25;
					rows[23] = 26;
					rows[24] = 27;
					rows[25] = 1;
					rows[26] = 2;
					rows[27] = 1;
					rows[28] = 48;
					rows[29] = 63;
					rows[30] = 63;
					rows[31] = 63;
					level2[29] = rows;
				}
				{
					short[] rows = new short[38];
					// Row 30 skips column 15, leaving 0 between 56 at column 14 and 63 at column
					// 16.
					rows[6] = 54;
					rows[7] = 46;
					rows[8] = 2;
					rows[9] = 23;
					rows[10] = 1;
					rows[11] = 48;
					rows[12] = 55;
					rows[13] = 55;
					rows[14] = 56;
					rows[16] = 63;
					rows[17] = 38;
					rows[18] = 1;
					rows[19] = 23;
					rows[20] = 2;
					rows[21] = 2;
					rows[22] = 1;
					rows[23] = 15;
					rows[24] = 1;
					rows[25] = 1;
					rows[26] = 1;
					rows[27] = 40;
					rows[28] = 56;
					level2[30] = rows;
				}
				{
					short[] rows = new short[38];
					rows[7] = 54;
					rows[8] = 55;
					rows[9] = 55;
					rows[10] = 55;
					rows[11] = 56;
					rows[12] = 63;
					rows[13] = 63;
					rows[17] = 46;
					rows[18] = 1;
					rows[19] = 1;
					rows[20] = 1;
					rows[21] = 1;
					rows[22] = 1;
					rows[23] = 1;
					rows[24] = 1;
					rows[25] = 24;
					rows[26] = 1;
					rows[27] = 40;
					level2[31] = rows;
				}
				{
					short[] rows = new short[38];
					rows[8] = 63;
					rows[10] = 63;
					rows[17] = 54;
					rows[18] = 46;
					rows[19] = 1;
					rows[20] = 1;
					rows[21] = 48;
					rows[22] = 55;
					rows[23] = 46;
					rows[24] = 1;
					rows[25] = 1;
					rows[26] = 2;
					rows[27] = 48;
					level2[32] = rows;
				}
				{
					short[] rows = new short[38];
					// Row 33 holds only 54, 55, 56 and 63, all within columns 18 to 27.
					rows[18] = 54;
					rows[19] = 55;
					rows[20] = 55;
					rows[21] = 56;
					rows[22] = 63;
					rows[23] = 54;
					rows[24] = 55;
					rows[25] = 55;
					rows[26] = 55;
					rows[27] = 56;
					level2[33] = rows;
				}
				{
					short[] rows = new short[38];
					// Row 34 holds only 63, in columns 19, 20 and 24 to 26.
					rows[19] = 63;
					rows[20] = 63;
					rows[24] = 63;
					rows[25] = 63;
					rows[26] = 63;
					level2[34] = rows;
				}
				// Row 35 stays all zero but is still allocated, keeping every layer at 36 non-null
				// rows.
				level2[35] = new short[38];
			}
			// Layer 1 goes into slot 1.
			levels[1] = level2;
		}
		{
			// Layer 2 uses only the values 31, 32, 39, 42, 57, 58, 71, 72 and 79. Rows 19, 21, 22
			// and 27 are entirely zero.
			short[][] level3 = new short[36][];
			{
				{
					// Row 0 reads 39, 31, 31, 32 across columns 32 to 35 and 0 elsewhere. Rows 3,
					// 6 and 7 follow the same shape at other columns: a 39, then a run of 31, then
					// a 32.
					short[] rows = new short[38];
					rows[32] = 39;
					rows[33] = 31;
					rows[34] = 31;
					rows[35] = 32;
					level3[0] = rows;
				}
				{
					short[] rows = new short[38];
					rows[30] = 39;
					rows[31] = 31;
					rows[36] = 32;
					level3[1] = rows;
				}
				{
					short[] rows = new short[38];
					rows[29] = 39;
					rows[37] = 32;
					level3[2] = rows;
				}
				{
					short[] rows = new short[38];
					rows[21] = 39;
					rows[22] = 31;
					rows[23] = 31;
					rows[24] = 31;
					rows[25] = 31;
					rows[26] = 32;
					level3[3] = rows;
				}
				{
					// Row 4 places 39 at columns 19 and 28, with a single 31 at column 20 between
					// them.
					short[] rows = new short[38];
					rows[19] = 39;
					rows[20] = 31;
					rows[28] = 39;
					level3[4] = rows;
				}
				{
					short[] rows = new short[38];
					rows[27] = 31;
					level3[5] = rows;
				}
				{
					short[] rows = new short[38];
					rows[9] = 39;
					rows[10] = 31;
					rows[11] = 31;
					rows[12] = 32;
					level3[6] = rows;
				}
				{
					short[] rows = new short[38];
					rows[7] = 39;
					rows[8] = 31;
					rows[9] = 31;
					rows[10] = 32;
					rows[11] = 42;
					rows[13] = 32;
					// Column 37 is the last valid index, so tables[2][7][37] reads 72 and
					// tables[2][7][38] throws.
					rows[37] = 72;
					level3[7] = rows;
				}
				{
					short[] rows = new short[38];
					rows[11] = 31;
					rows[12] = 31;
					rows[13] = 31;
					rows[14] = 31;
					rows[15] = 31;
					rows[16] = 32;
					rows[19] = 39;
					rows[36] = 72;
					level3[8] = rows;
				}
				{
					short[] rows = new short[38];
					rows[2] = 39;
					rows[3] = 31;
					rows[4] = 31;
					rows[5] = 31;
					rows[6] = 31;
					rows[17] = 31;
					rows[18] = 31;
					rows[35] = 71;
					level3[9] = rows;
				}
				{
					short[] rows = new short[38];
					rows[1] = 39;
					rows[6] = 39;
					rows[34] = 72;
					level3[10] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 39;
					rows[5] = 31;
					rows[31] = 42;
					level3[11] = rows;
				}
				{
					short[] rows = new short[38];
					rows[33] = 72;
					level3[12] = rows;
				}
				{
					short[] rows = new short[38];
					// 57 at column 31 here sits above 58 at column 31 in row 14. The same pairing
					// of 57 above 58 recurs at column 15 in rows 30 and 31 and at column 9 in rows
					// 32 and 33.
					rows[31] = 57;
					rows[32] = 72;
					level3[13] = rows;
				}
				{
					short[] rows = new short[38];
					rows[25] = 72;
					rows[30] = 71;
					rows[31] = 58;
					level3[14] = rows;
				}
				{
					short[] rows = new short[38];
					rows[24] = 32;
					level3[15] = rows;
				}
				{
					short[] rows = new short[38];
					// Here tables[2][16][0] is 79, while columns 1 to 24 of the row stay 0.
					rows[0] = 79;
					rows[25] = 31;
					rows[26] = 32;
					level3[16] = rows;
				}
				{
					short[] rows = new short[38];
					rows[1] = 79;
					rows[27] = 31;
					rows[28] = 31;
					rows[29] = 32;
					level3[17] = rows;
				}
				{
					short[] rows = new short[38];
					rows[1] = 39;
					rows[30] = 31;
					rows[31] = 32;
					level3[18] = rows;
				}
				// An empty row, still allocated so lookups in row 19 return 0.
				level3[19] = new short[38];
				{
					short[] rows = new short[38];
					rows[0] = 39;
					level3[20] = rows;
				}
				level3[21] = new short[38];
				level3[22] = new short[38];
				{
					short[] rows = new short[38];
					rows[31] = 72;
					level3[23] = rows;
				}
				{
					short[] rows = new short[38];
					rows[31] = 32;
					level3[24] = rows;
				}
				{
					short[] rows = new short[38];
					rows[32] = 32;
					level3[25] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 79;
					level3[26] = rows;
				}
				level3[27] = new short[38];
				{
					short[] rows = new short[38];
					rows[1] = 79;
					level3[28] = rows;
				}
				{
					// From row 29 to the end of the layer, values come only from 57, 58, 71, 72
					// and 79; no 31, 32 or 39 appears.
					short[] rows = new short[38];
					rows[2] = 71;
					rows[3] = 71;
					rows[4] = 79;
					rows[32] = 72;
					level3[29] = rows;
				}
				{
					short[] rows = new short[38];
					rows[5] = 71;
					rows[15] = 57;
					rows[29] = 71;
					rows[30] = 71;
					rows[31] = 71;
					level3[30] = rows;
				}
				{
					short[] rows = new short[38];
					rows[6] = 79;
					rows[14] = 72;
					rows[15] = 58;
					rows[16] = 79;
					rows[28] = 72;
					level3[31] = rows;
				}
				{
					short[] rows = new short[38];
					rows[7] = 79;
					rows[9] = 57;
					rows[11] = 72;
					rows[12] = 71;
					rows[13] = 71;
					level3[32] = rows;
				}
				{
					short[] rows = new short[38];
					rows[8] = 71;
					rows[9] = 58;
					rows[10] = 71;
					rows[17] = 79;
					level3[33] = rows;
				}
				{
					short[] rows = new short[38];
					rows[18] = 79;
					rows[21] = 72;
					rows[22] = 71;
					rows[23] = 79;
					rows[27] = 72;
					level3[34] = rows;
				}
				{
					short[] rows = new short[38];
					rows[19] = 71;
					rows[20] = 71;
					rows[24] = 71;
					rows[25] = 71;
					rows[26] = 71;
					level3[35] = rows;
				}
			}
			// Layer 2 goes into slot 2.
			levels[2] = level3;
		}
		{
			// Layer 3 uses only 0, 1, 36 and 80, and 80 is by far the most common. The few 1 and
			// 36 cells sit in short groups, such as 36 at columns 22 and 23 of row 3 and 1 at the
			// same columns of row 4. Rows 0 to 2, 34 and 35 are entirely zero.
			short[][] level4 = new short[36][];
			{
				// The first three rows of layer 3 are zero throughout.
				level4[0] = new short[38];
				level4[1] = new short[38];
				level4[2] = new short[38];
				{
					short[] rows = new short[38];
					// Here tables[3][3][18] is 80, while columns 0 to 17 and 28 to 37 of the row
					// are 0.
					rows[18] = 80;
					rows[19] = 80;
					rows[20] = 80;
					rows[21] = 80;
					rows[22] = 36;
					rows[23] = 36;
					rows[24] = 80;
					rows[25] = 80;
					rows[26] = 80;
					rows[27] = 80;
					level4[3] = rows;
				}
				{
					short[] rows = new short[38];
					rows[18] = 80;
					rows[19] = 80;
					rows[22] = 1;
					rows[23] = 1;
					rows[27] = 80;
					rows[28] = 80;
					rows[29] = 80;
					rows[30] = 80;
					level4[4] = rows;
				}
				{
					short[] rows = new short[38];
					rows[18] = 80;
					rows[31] = 80;
					level4[5] = rows;
				}
				{
					// Row 6 holds 80 in columns 7 to 10, 18, 19 and 31 only.
					short[] rows = new short[38];
					rows[7] = 80;
					rows[8] = 80;
					rows[9] = 80;
					rows[10] = 80;
					rows[18] = 80;
					rows[19] = 80;
					rows[31] = 80;
					level4[6] = rows;
				}
				{
					short[] rows = new short[38];
					rows[6] = 80;
					rows[7] = 80;
					rows[10] = 80;
					rows[11] = 80;
					rows[12] = 80;
					rows[13] = 80;
					rows[14] = 80;
					rows[15] = 80;
					rows[16] = 80;
					rows[19] = 80;
					rows[31] = 80;
					level4[7] = rows;
				}
				{
					short[] rows = new short[38];
					rows[2] = 80;
					rows[3] = 80;
					rows[4] = 80;
					rows[5] = 80;
					rows[6] = 80;
					rows[16] = 80;
					rows[17] = 80;
					rows[18] = 80;
					rows[19] = 80;
					rows[29] = 80;
					rows[30] = 80;
					rows[31] = 80;
					level4[8] = rows;
				}
				{
					short[] rows = new short[38];
					rows[2] = 80;
					rows[5] = 80;
					rows[6] = 80;
					rows[27] = 80;
					rows[28] = 80;
					rows[29] = 80;
					level4[9] = rows;
				}
				{
					short[] rows = new short[38];
					// Each row from 10 to 20 has a nonzero cell at column 0 or 1.
					rows[0] = 80;
					rows[1] = 80;
					rows[5] = 80;
					rows[6] = 80;
					rows[26] = 80;
					rows[27] = 80;
					level4[10] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 80;
					rows[1] = 1;
					rows[26] = 80;
					level4[11] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 80;
					rows[1] = 1;
					rows[25] = 80;
					rows[26] = 80;
					level4[12] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 80;
					rows[24] = 80;
					rows[25] = 80;
					level4[13] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 80;
					rows[24] = 80;
					level4[14] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 80;
					rows[1] = 80;
					rows[24] = 80;
					rows[25] = 80;
					rows[26] = 80;
					level4[15] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 80;
					rows[1] = 80;
					rows[26] = 80;
					rows[27] = 80;
					rows[28] = 80;
					rows[29] = 80;
					level4[16] = rows;
				}
				{
					short[] rows = new short[38];
					rows[1] = 80;
					rows[5] = 80;
					rows[6] = 80;
					rows[7] = 80;
					rows[29] = 80;
					rows[30] = 80;
					rows[31] = 80;
					level4[17] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 80;
					rows[1] = 80;
					rows[4] = 80;
					rows[5] = 80;
					rows[7] = 80;
					rows[31] = 80;
					rows[32] = 80;
					level4[18] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 80;
					rows[1] = 80;
					rows[2] = 80;
					rows[3] = 80;
					rows[4] = 80;
					rows[6] = 80;
					rows[7] = 80;
					rows[32] = 80;
					level4[19] = rows;
				}
				{
					short[] rows = new short[38];
					rows[0] = 80;
					rows[2] = 80;
					rows[4] = 80;
					rows[5] = 80;
					rows[6] = 80;
					rows[11] = 80;
					rows[12] = 80;
					rows[13] = 80;
					rows[26] = 80;
					rows[32] = 80;
					level4[20] = rows;
				}
				{
					short[] rows = new short[38];
					rows[4] = 80;
					rows[5] = 80;
					rows[13] = 80;
					rows[14] = 80;
					rows[15] = 80;
					rows[16] = 80;
					rows[17] = 80;
					rows[26] = 80;
					rows[31] = 80;
					rows[32] = 80;
					level4[21] = rows;
				}
				{
					short[] rows = new short[38];
					rows[5] = 80;
					rows[6] = 80;
					rows[17] = 80;
					rows[18] = 80;
					rows[25] = 80;
					rows[31] = 80;
					level4[22] = rows;
				}
				{
					short[] rows = new short[38];
					rows[6] = 80;
					rows[18] = 80;
					rows[19] = 80;
					rows[20] = 80;
					rows[25] = 80;
					rows[31] = 80;
					level4[23] = rows;
				}
				{
					short[] rows = new short[38];
					rows[6] = 80;
					rows[31] = 80;
					rows[32] = 80;
					level4[24] = rows;
				}
				{
					short[] rows = new short[38];
					rows[4] = 80;
					rows[5] = 80;
					rows[6] = 80;
					rows[32] = 80;
					rows[33] = 80;
					level4[25] = rows;
				}
				{
					short[] rows = new short[38];
					rows[4] = 80;
					// Rows 26 and 27 hold the same values: 80 at column 4, then 1, 36 and 80 at
					// columns 31 to 33. They are separate arrays, so changing a cell in one leaves
					// the other unchanged.
					rows[31] = 1;
					rows[32] = 36;
					rows[33] = 80;
					level4[26] = rows;
				}
				{
					short[] rows = new short[38];
					rows[4] = 80;
					rows[31] = 1;
					rows[32] = 36;
					rows[33] = 80;
					level4[27] = rows;
				}
				{
					short[] rows = new short[38];
					rows[4] = 80;
					rows[5] = 80;
					rows[29] = 80;
					rows[30] = 80;
					rows[31] = 80;
					rows[32] = 80;
					rows[33] = 80;
					level4[28] = rows;
				}
				{
					short[] rows = new short[38];
					rows[5] = 80;
					rows[6] = 80;
					rows[14] = 80;
					rows[15] = 80;
					rows[16] = 80;
					rows[28] = 80;
					rows[29] = 80;
					level4[29] = rows;
				}
				{
					short[] rows = new short[38];
					rows[5] = 80;
					rows[6] = 80;
					rows[11] = 80;
					rows[12] = 80;
					rows[13] = 80;
					rows[14] = 80;
					rows[16] = 80;
					rows[28] = 80;
					level4[30] = rows;
				}
				{
					short[] rows = new short[38];
					rows[6] = 80;
					rows[7] = 80;
					rows[8] = 80;
					rows[9] = 80;
					rows[10] = 80;
					rows[11] = 80;
					rows[16] = 80;
					rows[17] = 80;
					rows[19] = 1;
					rows[20] = 1;
					rows[28] = 80;
					level4[31] = rows;
				}
				{
					short[] rows = new short[38];
					rows[9] = 80;
					rows[10] = 80;
					rows[11] = 80;
					rows[17] = 80;
					rows[18] = 80;
					// Row 32 has 36 at columns 19 and 20, the same columns where row 31 holds 1.
					rows[19] = 36;
					rows[20] = 36;
					rows[21] = 80;
					rows[22] = 80;
					rows[23] = 80;
					rows[27] = 80;
					rows[28] = 80;
					level4[32] = rows;
				}
				{
					short[] rows = new short[38];
					rows[18] = 80;
					rows[19] = 80;
					rows[20] = 80;
					rows[21] = 80;
					rows[23] = 80;
					rows[24] = 80;
					rows[25] = 80;
					rows[26] = 80;
					rows[27] = 80;
					level4[33] = rows;
				}
				// The last two rows are zero throughout but allocated, like every other row.
				level4[34] = new short[38];
				level4[35] = new short[38];
			}
			// With layer 3 in the last slot, all four entries of the outer array are non-null.
			levels[3] = level4;
		}
		
		// The field is assigned only after all four layers are complete, so it never holds a
		// partly built structure.
		this.tables = levels;
	}
	
}
